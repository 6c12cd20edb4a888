/*
 * Shows a withdrawal screen for one brand, letting the agent move part of the available balance to
 * a bank card. `initRequest` asks `MyAccountVM` for agent info and marquee text, and the observers
 * in `initObserver` fill the screen when the results arrive. The info also decides which parts can
 * be edited: bank fields, the address section, and whether the person or company panel is shown.
 * `confirm` checks the input in a fixed order and then asks the view model to submit. A success
 * message reloads the agent info so the balances refresh.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import cn.qqtheme.framework.picker.SinglePicker
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.user.dialog.HowGetCodeDialog
import com.garvinex.main.mvvm.user.entity.AgentInfoNewV2
import com.garvinex.main.mvvm.user.entity.GetWithdrawalInfo
import com.garvinex.main.mvvm.user.entity.WithDrawBankEntity
import com.garvinex.main.mvvm.user.vm.MyAccountVM
import com.garvinex.main.util.YiBaoAddressHelper
import com.garvinex.main.util.preWeChatLogin
import com.garvinex.mvvmlib.app.Category
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.http.event.Message
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.PopWinDownUtil
import com.garvinex.mvvmlib.utils.Utils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_cash_withdrawal_v2.*

/**
 * 提现 V2 版本
 */
class CashWithdrawalV2Activity : BaseViewModelActivity<MyAccountVM>() {
    // Set only by the agent-info observer, so the click handlers check `isInitialized` first; a
    // tap before the first response does nothing.
    private lateinit var data: AgentInfoNewV2
    private var payType = 0
    private var withdrawalInfo: GetWithdrawalInfo? = null
    private var popWinDownUtil: PopWinDownUtil? = null

    private var brandId = Category.MZ.key

    override fun getModelClass(): Class<MyAccountVM> {
        return MyAccountVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("提现").setRightIconVisible(true)
    }


    companion object {
        /**
         * The brand id is passed as the "brandId" extra; `initRequest`, the success observer and
         * `confirm` each read it back and fall back to `Category.MZ.key` when it is missing.
         */
        fun start(context: Context, brandId: String) {
            val intent = Intent()
            intent.putExtra("brandId", brandId)
            intent.setClass(context, CashWithdrawalV2Activity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_cash_withdrawal_v2
    }

    override fun initEventAndData() {
        initRequest()
    }

    // Both requests return through LiveData, so the screen fills in only when the observers below
    // receive the results.
    override fun initRequest() {
        super.initRequest()
        mViewModel.getAgentInfoNewV2(intent.getStringExtra("brandId") ?: Category.MZ.key)
        mViewModel.getMarqueeText_2()
    }

    override fun initObserver() {
        mViewModel.agentAccountInfoNewV2.observe(this) {
            data = it
            et_input_amount.hint = "最低" + it.miMoney + "元起"
            // Formats with grouping and two decimals; for example, a total of 12345.6 shows as
            // "12,345.60" in an English locale.
            tv_amount.text = String.format("%,.2f", it.listData.totalBalance)
            if (it.listData.totalBalance == 0.00) {
                tv_amount.text = String.format("0.00")
            }
            tv_present_balance.text =
                String.format("¥" + Utils.subZeroAndDot(it.listData.presentBalance))
            tv_no_balance.text = String.format("¥" + Utils.subZeroAndDot(it.listData.nonBalance))

            val bankName = it.bankDetails.bankName
            tvBankTotalName.setText(bankName ?: "")
            tvBankNumber.setText(it.bankDetails.bankCardNum)

            // Bank name and card number can be edited only when the agent info allows it.
            bankNameContainer.setInteraction(it.couldEditBankInfo())
            bankCardContainer.setInteraction(it.couldEditBankInfo())


            // With no stored address, the user picks a province, city and district and types the
            // details. With a stored address, the picker and hint are hidden and the stored text
            // is shown locked in the detail field.
            val yeePayTxAddrPri = it.yeePayTxAddrPri

            if (yeePayTxAddrPri.isNullOrEmpty()) {
                showViews(selectAddressContainer)
                detailAddressLabel.text = "详细地址"
            } else {
                goneViews(
                    selectAddressContainer,
                    addressHintContainer
                )
                detailAddressLabel.text = "地址信息"
                detailAddressEt.setText(it.yeePayTxAddrPri)
            }

            selectAddressContainer.setInteraction(yeePayTxAddrPri.isNullOrEmpty())
            detailAddressContainer.setInteraction(yeePayTxAddrPri.isNullOrEmpty())


            // `isArea()` chooses between the company panel and the personal panel.
            if (it.isArea()) {
                displayAreaInfo(it)
            } else {
                displayPersonInfo(it)
            }
        }

        // After a successful submission, the message is shown without a cancel button, the agent
        // info is fetched again so the balances update, and the amount field is cleared.
        mViewModel.applySuccess.observe(this) { msg ->
            ComToastDialog
                .newInstance("提示", msg)
                .hideCancel(true)
                .show(supportFragmentManager)
            mViewModel.getAgentInfoNewV2(intent.getStringExtra("brandId") ?: Category.MZ.key)
            et_input_amount.setText("")
        }

        // Triggered by the search button through `searchBank`; each bank list that arrives opens a
        // new picker.
        mViewModel.bankList.observe(this) {
            showBankPicker(it)
        }

        mViewModel.withdrawalInfo.observe(this) {
            this.withdrawalInfo = it
            // This observer is registered inside the withdrawal-info observer, so marquee
            // visibility changes only after withdrawal info has been delivered at least once.
            mViewModel.marqueeText.observe(this) {
                if (it.isNullOrEmpty()) {
                    goneViews(marquee_text)
                } else {
                    showViews(marquee_text)
                    marquee_text.text = it
                }
            }
        }
        // Receives the WeChat authorization code posted after `preWeChatLogin` and passes it to
        // the view model.
        LiveEventBus.get("meedare.wechat.code", String::class.java)
            .observe(this) {
                mViewModel.wechatAuthorization(it)
            }

    }

    // Company agents see the legal-person panel filled from `legalInfo`, and the personal panel is
    // hidden.
    private fun displayAreaInfo(it: AgentInfoNewV2) {
        goneViews(withdraw_person)
        showViews(withdraw_company)
        businessPersonName.text = it.legalInfo.legalName
        businessPersonPhone.text = it.legalInfo.phone
        businessPersonIdcard.text = it.legalInfo.legalIdCard
        businessTrustCode.text = it.legalInfo.code
        businessEmail.text = it.legalInfo.email
        businessAddress.text = it.legalInfo.businessAddress
        ImageUtil.showImage(this, it.legalInfo.legalCardFront, businessIdCardFront)
        ImageUtil.showImage(this, it.legalInfo.legalCardVerso, businessIdCardBack)
        ImageUtil.showImage(this, it.legalInfo.accountImgUrl, businessPic1)
        ImageUtil.showImage(this, it.legalInfo.imgUrl, businessPic2)
    }

    // Filled by the address picker callback. `confirm` requires it when address input is needed,
    // and copies the typed detail address into it before submitting.
    private var selectAddressCode: YiBaoAddressHelper.ChooseAddressEntity? = null
    private fun showAddress(activity: FragmentActivity) {
        // A new helper is created on each tap; its callback writes the picked text to the label
        // and keeps the code entity.
        val yiBaoAddressHelper = YiBaoAddressHelper()
        yiBaoAddressHelper.setCallback { address, code ->
            selectAddress.text = address
            this.selectAddressCode = code
        }
        yiBaoAddressHelper.showAddressPicker(activity)
    }

    /**
     * 个人
     */
    private fun displayPersonInfo(it: AgentInfoNewV2) {
        // Personal agents see the real-name panel filled from `attachment`, and the company panel
        // is hidden.
        showViews(withdraw_person)
        goneViews(withdraw_company)
        realName.text = it.attachment.realName
        idCardNumber.text = it.attachment.idCardNum
        ImageUtil.showImageWithCorner(this, it.attachment.agentCardFront, frontIdentity)
        ImageUtil.showImageWithCorner(this, it.attachment.agentCardVerso, backIdentity)


        //金额为0，按钮不可操作
        if (it.listData.presentBalance == 0.0) {
            unEnableSubmit()
        }
        // Reads the `data` field, which the observer has just set to the same object passed in as
        // `it`.
        if (data.isUpBank == 0) {
            layout_type.setInteraction(false)
        }
    }

    // An empty list shows a message and opens no picker. Bank names are mapped in list order, so
    // the picked index points back to the matching entity in `data`.
    private fun showBankPicker(data: List<WithDrawBankEntity>) {
        if (data.isEmpty()) {
            showMsg("暂无银行可用")
            return
        }
        val strList = data.map {
            it.Name
        }
        val picker = SinglePicker(this, strList)
        picker.setTextSize(17)
        picker.setOffset(2)
        picker.setLineSpaceMultiplier(3f)
        picker.setAnimationStyle(R.style.dialog_anim_in_bottom)
        picker.setCancelTextColor(Color.parseColor("#FF999899"))
        picker.setTopLineColor(Color.parseColor("#FF999899"))
        picker.setSubmitTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
        picker.setDividerColor(ContextCompat.getColor(mContext, R.color.e5e5))
        picker.setTextColor(
            ContextCompat.getColor(mContext, R.color.colorAccent),
            ContextCompat.getColor(mContext, R.color.c666)
        )
        picker.setWidth(getScreenWidth(this) - 40)
        picker.setOnItemPickListener(object : SinglePicker.OnItemPickListener<String> {
            override fun onItemPicked(index: Int, item: String?) {
                // Stored in the view model; `confirm` refuses to continue while this is still
                // null.
                mViewModel.mSelectBankEntity = data[index]
                tvBankTotalName.setText(item)
            }
        })
        picker.show()
    }


    // Disables the max and confirm buttons, gives them grey backgrounds, and hides `layout_type`.
    private fun unEnableSubmit() {
        tv_max.isEnabled = false
        tv_confirm.isEnabled = false
        tv_max.background = ContextCompat.getDrawable(mContext, R.drawable.bg_dialog_cancel)
        tv_max.setTextColor(getResourceColor(R.color.color_999999))
        tv_confirm.background = ContextCompat.getDrawable(mContext, R.drawable.bg_disabled)
        goneViews(
            layout_type
        )
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // Fills in the smaller of the agent's limit and the available balance; for example,
            // with a limit of 5000 and a balance of 320.5, the field gets 320.5.
            R.id.tv_max -> {
                if (!::data.isInitialized) return
                val amount: Double =
                    if (data.maxMoney > data.listData.presentBalance) {
                        data.listData.presentBalance
                    } else {
                        data.maxMoney.toDouble()
                    }
                et_input_amount.setText(Utils.subZeroAndDot(amount))
            }
            // Searches banks by the text typed in the bank-name field; the result comes back
            // through the `bankList` observer.
            R.id.searchBt -> {
                mViewModel.searchBank(tvBankTotalName.text.toString())
            }
            R.id.tv_confirm -> {
                confirm()
            }
            R.id.tv_wx_deal -> {
                preWeChatLogin()
            }
            R.id.tv_qr_tips -> {
                HowGetCodeDialog.newInstance(2)
                    .show(supportFragmentManager)
            }
            R.id.selectAddress -> {
                showAddress(this)
            }
        }
    }

    // Checks run in this order, and each failure shows a message and stops: info loaded, amount
    // entered, amount parsed, amount within the available balance, real-name check passed, bank
    // chosen, account number entered, then the address checks. Only then does a confirmation
    // dialog appear.
    private fun confirm() {
        if (!::data.isInitialized) return
        if (et_input_amount.text.isEmpty()) {
            showMsg("请先输入提现金额")
            return
        }

        // Text that is not a number, for example a lone "." or "-", is treated like an empty field.
        val amount = et_input_amount.text.toString().toDoubleOrNull()
        if (amount == null) {
            showMsg("请先输入提现金额")
            return
        }
        // For example, with a balance of 100, an amount of 150 is rejected and the message shows
        // the balance.
        if (amount > data.listData.presentBalance) {
            showMsg("输入金额超过可提现金额" + data.listData.presentBalance)
            return
        }

        // An agent who has not passed verification gets a dialog offering to go to
        // `CertificationActivity`, and nothing is submitted.
        if (!data.isPassed) {
            ComToastDialog.newInstance(
                "提示", getResourceString(R.string.cash_toast), "去实名认证"
            )
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            CertificationActivity.start(mContext)
                        }
                    }
                })
                .show(supportFragmentManager)

        } else {
            if (mViewModel.mSelectBankEntity == null) {
                showMsg("请选择银行")
                return
            }
            if (tvBankNumber.text.toString().isEmpty()) {
                showMsg("请输入银行账号")
                return
            }

            // The address checks run only when the current agent info says address input is
            // needed; a null value skips them.
            if (mViewModel.agentAccountInfoNewV2.value?.isNeedInputAddressInfo() == true) {
                if (selectAddressCode == null) {
                    showMsg("请选择省、市、区")
                    return
                }
            }

            if (mViewModel.agentAccountInfoNewV2.value?.isNeedInputAddressInfo() == true) {
                val detailAddress = detailAddressEt.editableText.toString()
                if (detailAddress.isEmpty()) {
                    showMsg("请输入详细地址")
                    return
                }
            }

            // Does nothing when no address was picked; otherwise the detail text is attached to
            // the picked code before it is submitted.
            selectAddressCode?.address = detailAddressEt.editableText.toString()

            ComToastDialog.newInstance(
                "提示",
                getResourceString(R.string.cash_toast_v2),
                "确定"
            )
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            // Read again here so the submission uses the same brand fallback as
                            // the requests in `initRequest`.
                            val brandId = intent.getStringExtra("brandId") ?: Category.MZ.key
                            // Runs only after the user confirms the dialog; the view model reports
                            // success through `applySuccess`.
                            mViewModel.setWithdrawalV5(
                                brandId,
                                amount,
                                tvBankNumber.text.toString(),
                                selectAddressCode
                            )
                        }
                    }
                }).show(supportFragmentManager)
        }
    }

    // Event messages are shown in a dialog without a cancel button.
    override fun handleEventAndShowMsg(msg: Message) {
        ComToastDialog.newInstance("提示", msg.msg)
            .hideCancel(true)
            .show(supportFragmentManager)
    }


}
