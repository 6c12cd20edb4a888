/*
 * Shows one bond-difference refund application, loaded by the brandId extra, and switches the
 * screen between four layouts by the application's state. These are apply, under review, rejected
 * and refunded. In the apply layout a countdown first unlocks two choices, holding the receipt or
 * a missing receipt. The choice sets bond.isReceipt and the statement text, and the submit step
 * sends that value with the uploaded picture URLs. The picture flow runs from a slot button to the
 * camera/album dialog, then a base64 upload, and the uploadUrl observer fills the slot. Every
 * renderer reads bond, so it only works after bondChangeDetails has emitted at least once.
 */
package com.garvinex.main.mvvm.user.activity.bond

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.Button
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.activity.MyAccountActivity
import com.garvinex.main.mvvm.user.entity.BondChangeDetails
import com.garvinex.main.mvvm.user.entity.BondChangeStatus
import com.garvinex.main.mvvm.user.vm.BondChangeVM
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ChoiceDialog
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.getImgByteFromUri
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.openAlbum
import com.garvinex.mvvmlib.utils.openCamera
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.sl.utakephoto.exception.TakeException
import com.sl.utakephoto.manager.ITakePhotoResult
import kotlinx.android.synthetic.main.activity_bond_change.*

class BondChangeActivity : BaseViewModelActivity<BondChangeVM>() {

    // Replaced on every details emission; the receipt buttons change its isReceipt field locally,
    // and submit sends that value.
    private lateinit var bond: BondChangeDetails

    // A new timer is built each time setTimer runs, so going back to the apply step restarts the
    // countdown.
    private lateinit var timer: CountDownTimer

    // Name inserted into the statement text; initRequest overwrites this default.
    private var brandStr = Category.MZ.value

    // Uploaded picture URLs per slot; an empty string means that slot has no picture, and
    // submitApplyInfo relies on that when joining them.
    private var firstPicUrl = ""
    private var secondPicUrl = ""

    // Which picture slot the next upload fills: 1 = first, 2 = second
    private var flag = 1

    // Slot of the upload in flight, taken from flag when the upload starts
    private var uploadFlag = 1

    // While tvSubmit is visible, a receipt option has been chosen, so back returns to the apply
    // step with a fresh countdown instead of closing.
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("退保证金差额").setOnViewClickListener {
            if (it.id == R.id.left_icon) {
                if (tvSubmit.visibility == View.VISIBLE) {
                    setTimer()
                } else {
                    finish()
                }
            }
        }

    }

    override fun getModelClass(): Class<BondChangeVM> {
        return BondChangeVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_bond_change
    }

    override fun initEventAndData() {
        initRequest()
    }

    override fun initRequest() {
        super.initRequest()
        // A brandId equal to the MZ key selects the MZ value; any other value, including a missing
        // extra, selects DJK.
        brandStr = if (intent.getStringExtra("brandId") == Category.MZ.key)
            Category.MZ.value
        else
            Category.DJK.value
        // Without a brandId the request is skipped, so no details arrive and no state layout is
        // applied.
        mViewModel.getApplyChangeDetails(intent.getStringExtra("brandId") ?: return)
    }

    override fun initObserver() {
        mViewModel.bondChangeDetails.observe(this) { it ->
            bond = it
            // A state matching none of the four keys leaves the current layout unchanged.
            when (it.state) {
                BondChangeStatus.BOND_CHANGE_UN.key -> {
                    setTimer()
                }
                BondChangeStatus.BOND_CHANGE_AWAITING.key -> {
                    setReview()
                }
                BondChangeStatus.BOND_CHANGE_REJECT.key -> {
                    setReject()
                }
                BondChangeStatus.BOND_CHANGE_SUCCESS.key -> {
                    setReturn()
                }
            }
        }

        // A successful submit moves straight to the review layout, reusing the bond already held.
        mViewModel.updateSuccess.observe(this) {
            setReview()
        }

        // The slot is taken from flag when the upload starts, so opening the picker for the other
        // slot before an upload finishes does not move the URL.
        mViewModel.uploadUrl.observe(this) {
            // Any uploadFlag other than 1 fills the second slot.
            if (uploadFlag == 1) {
                firstPicUrl = it
                goneViews(
                    tvUpload1
                )
                showViews(
                    butAgain1
                )
                Glide.with(mContext)
                    .load(it)
                    .into(ivPic1)
            } else {
                secondPicUrl = it
                goneViews(
                    tvUpload2
                )
                showViews(
                    butAgain2
                )
                Glide.with(mContext)
                    .load(it)
                    .into(ivPic2)
            }
        }
    }

    // Apply step: hides the receipt-specific views and shows the option buttons, which are enabled
    // and recoloured only when the countdown finishes.
    private fun setTimer() {
        showViews(layoutApply, layoutSelectBtn)
        goneViews(layoutReview, layoutResult, layoutCheck, layoutPic, tvSubmit)
        titleBar.setCenterText("退保证金差额")
        // Four seconds in one-second ticks; the label shows whole seconds left by integer
        // division, e.g. 2995 ms left shows 2.
        timer = object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvTimerCount.text = "${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                timer.cancel()
                goneViews(layoutTimer)
                tvHoldReceipt.isEnabled = true
                tvMissingReceipt.isEnabled = true
                tvHoldReceipt.setBackgroundResource(R.drawable.bg_ff98a_80dp)
                tvMissingReceipt.setBackgroundResource(R.drawable.bg_ff98a_80dp)
            }
        }
        timer.start()
        tvBondChangeText.text = "保证金差额退还申请书"
        // Html.fromHtml renders the <u> tags, so both amounts appear underlined.
        tvBondChange.text = Html.fromHtml(
            "现申请退还保证金<u> ${bond.returnMoney.priceFormat2()} </u>元，" +
                    "退款至本人样例平台$brandStr"
                            + "账户余额，退款后本人已缴保证金为<u> ${bond.currentMoney.priceFormat2()}"
                            + " </u>元。保证金收据自即日起作废失效。"
        )
    }

    // Review layout; its status button text is not the reapply label, so tapping it finishes the
    // activity.
    private fun setReview() {
        showViews(layoutReview, tvReturnNum)
        goneViews(layoutApply, layoutResult, tvSubmit)
        // isReceipt 1 picks the hold-receipt title, and any other value picks the missing one.
        titleBar.setCenterText(getResourceString(if (bond.isReceipt == 1) R.string.string_hold else R.string.string_missing))
        tvReturnNum.text = SpanUtils()
            .append("退款金额：")
            .setForegroundColor(getResourceColor(R.color.color_999999))
            .append("${bond.returnMoney.priceFormat2()}元")
            .setForegroundColor(getResourceColor(R.color.color_FF98A0)).create()
        tvStatusText.text = "审核中..."
        ivStatusImg.setImageResource(R.mipmap.try_apply_watting)
        tvStatusInfo.text = getResourceString(R.string.string_bond_info)
        tvStatusBtn.text = "返回个人中心"
        tvStatusBtn.setTextColor(getResourceColor(R.color.color_666666))
        tvStatusBtn.setBackgroundResource(R.drawable.home_button_bg)
    }

    // Shows the server's stateInfo as the reason, and sets the button text that
    // clickButtonActivity checks to trigger a reapply.
    private fun setReject() {
        showViews(layoutReview)
        goneViews(layoutApply, layoutResult, tvReturnNum)
        titleBar.setCenterText(getResourceString(if (bond.isReceipt == 1) R.string.string_hold else R.string.string_missing))
        tvStatusText.text = "审核未通过!"
        ivStatusImg.setImageResource(R.mipmap.try_apply_rejected)
        tvStatusInfo.text = bond.stateInfo
        tvStatusBtn.text = "重新申请"
        tvStatusBtn.setTextColor(getResourceColor(R.color.colorWhite))
        tvStatusBtn.setBackgroundResource(R.drawable.reg_button_next)
    }

    // Refunded layout: shows the agent's name and phone and the refunded amount.
    private fun setReturn() {
        showViews(layoutResult)
        goneViews(layoutApply, layoutReview)
        titleBar.setCenterText(getResourceString(if (bond.isReceipt == 1) R.string.string_hold else R.string.string_missing))
        tvAgentName.text = bond.agentName
        tvAgentPhone.text = bond.agentPho
        tvReturnMoney.text = "${bond.returnMoney.priceFormat2()}元"
    }

    // When unchecked, the warning reuses the agreement label, swapping its leading "阅读并同意" for
    // "请勾选", so it names the document being agreed to.
    private fun submitApplyInfo() {
        if (!checkbox.isChecked) {
            showMsg(tvCheckText.text.toString().replace("阅读并同意", "请勾选"))
            return
        }
        // The comma goes in only when both slots are set. For example "a" and "b" give "a,b", "a"
        // alone gives "a", and both empty give "".
        val picStr = StringBuilder()
        picStr.append(firstPicUrl)
        if (firstPicUrl.isNotEmpty() && secondPicUrl.isNotEmpty()) {
            picStr.append(",")
        }
        picStr.append(secondPicUrl)
        mViewModel.updateApplyChange(bond.id, picStr.toString(), bond.isReceipt)
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tvSubmit -> {
                submitApplyInfo()
            }
            R.id.tvBondView -> {
                MyAccountActivity.start(mContext)
            }
            R.id.tvStatusBtn -> {
                // Only setReject sets this text; the reapply request is sent and the apply step
                // shown without waiting for its result.
                if (tvStatusBtn.text == "重新申请") {
                    mViewModel.updateApplyChangeAgain(bond.id)
                    setTimer()
                } else {
                    finish()
                }
            }
            R.id.tvHoldReceipt -> {
                // Holding the receipt sets isReceipt to 1 and is the only option that shows the
                // picture area.
                bond.isReceipt = 1
                goneViews(layoutSelectBtn)
                showViews(layoutCheck, layoutPic, tvSubmit)
                titleBar.setCenterText("持有收据申请")
                tvCheckText.text = "阅读并同意《保证金差额退还申请书》"
                tvBondChangeText.text = "保证金差额退还申请书"
                tvBondChange.text = Html.fromHtml(
                    "现申请退还保证金<u> ${bond.returnMoney.priceFormat2()} </u>元，" +
                            "退款至本人样例平台$brandStr"
                                    + "账户余额，退款后本人已缴保证金为<u> ${bond.currentMoney.priceFormat2()}"
                                    + " </u>元。保证金收据自即日起作废失效。"
                )
            }
            R.id.tvMissingReceipt -> {
                // Missing receipt sets isReceipt to 2 and leaves the picture area hidden, so
                // submit sends whatever URLs the slots still hold. This statement also includes
                // payMoney.
                bond.isReceipt = 2
                goneViews(layoutSelectBtn)
                showViews(layoutCheck, tvSubmit)
                titleBar.setCenterText("收据缺失申请")
                tvCheckText.text = "阅读并同意《声明书》"
                tvBondChangeText.text = "声明书"
                tvBondChange.text = Html.fromHtml(
                    "兹确认已缴纳样例网保证金<u> ${bond.payMoney.priceFormat2()}" +
                            " </u>元，相关收据缺失。" +
                            "现申请退还保证金<u> ${bond.returnMoney.priceFormat2()}" +
                            " </u>元，退款至本人样例网$brandStr" +
                            "账户余额，退款后本人已缴保证金为<u> ${bond.currentMoney.priceFormat2()} </u>元。"
                )
            }
            // Records which slot the picker fills; the slot used is copied into uploadFlag only
            // when a picture is actually taken.
            R.id.tvUpload1, R.id.butAgain1 -> {
                flag = 1
                showChoiceDialog()
            }
            R.id.tvUpload2, R.id.butAgain2 -> {
                flag = 2
                showChoiceDialog()
            }
        }
    }

    // Only Button clicks with id choice1 (camera) or choice2 (album) start a picker; other clicks
    // do nothing.
    private fun showChoiceDialog() {
        ChoiceDialog.newInstance("拍照", "相册").setOnClickListener {
            when (it) {
                is Button -> {
                    when (it.id) {
                        R.id.choice1 -> {
                            toOpenCamera()
                        }
                        R.id.choice2 -> {
                            toOpenAlbum()
                        }
                    }
                }
            }
        }.show(supportFragmentManager)
    }

    // Failure and cancel are ignored. Success uses only the first URI and fixes the target slot
    // before the upload, whose URL arrives through the uploadUrl observer.
    private fun toOpenCamera() {
        openCamera(this, object : ITakePhotoResult {
            override fun takeFailure(ex: TakeException?) {

            }

            override fun takeCancel() {

            }

            override fun takeSuccess(uriList: MutableList<Uri>) {
                val uri = uriList[0]
                uploadFlag = flag
                mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uri))
            }
        })
    }

    // Same flow as the camera path: the first URI is uploaded, and failure or cancel changes
    // nothing.
    private fun toOpenAlbum() {
        openAlbum(this, object : ITakePhotoResult {
            override fun takeFailure(ex: TakeException?) {

            }

            override fun takeCancel() {

            }

            override fun takeSuccess(uriList: MutableList<Uri>) {
                val uri = uriList[0]
                uploadFlag = flag
                mViewModel.uploadPictureBase64(getImgByteFromUri(mContext, uri))
            }
        })
    }

    // The brandId extra set here is what initRequest reads to choose the brand name and load the
    // details.
    companion object {
        fun start(context: Context, brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.setClass(context, BondChangeActivity::class.java)
            context.startActivity(intent)
        }

    }
}
