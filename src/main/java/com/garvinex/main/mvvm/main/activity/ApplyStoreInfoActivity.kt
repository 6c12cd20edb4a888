/*
 * Runs the screen where a user applies for a store level: it reads the level from the intent, asks
 * the view model for apply info, shows the price breakdown, and collects a name, a phone number
 * and a verification code before submitting. initTitleBar and initEventAndData set up the level,
 * the dial-code list and the first request. The observers in initObserver fill the form and start
 * the resend countdown. Fields such as levelCode, isAgent, phoneCodeID and deductedMoney are
 * written by those observers and read later by confirmPay. A successful submit opens
 * ConfirmPayActivity with the returned applyId.
 */
package com.garvinex.main.mvvm.main.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.dialog.ApplyInfoDialog
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.main.vm.ApplyStoreInfoVM
import com.garvinex.main.util.getCornerDrawable
import com.garvinex.main.util.getTelJson
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.util.showTelRegionPicker
import com.garvinex.mvvmlib.app.Level
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.enabledViews
import com.garvinex.mvvmlib.utils.getApplyDialogSpanString
import com.garvinex.mvvmlib.utils.getResourceString
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.utils.startActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_apply_store_info.*

class ApplyStoreInfoActivity : BaseViewModelActivity<ApplyStoreInfoVM>() {
    // Starts as the pink level key and is overwritten from the "storeLevel" intent extra in both
    // initTitleBar and initLevelView.
    private var levelCode: Int = Level.PINK_LEVEL.key
    // Total deduction worked out in the applyInfoLV observer; it stays 0 until a price arrives and
    // is shown in the confirm dialog.
    private var deductedMoney: Int = 0
    // Set from the apply info response; when true, confirmPay lets an empty verification code
    // through.
    private var isAgent: Boolean = false
    // Code id from the latest verify-code response, or 0 if the response was null; it is sent as
    // "codeId" on submit.
    private var phoneCodeID: Int = 0
    // Fixed at 3 and sent both to getApplyInfo and in the submit map.
    private var brandTypeId: Int = 3
    // Filled by initPickerData; opening the region picker before that runs would throw
    // UninitializedPropertyAccessException.
    private lateinit var telDicList: ArrayList<DicEntity>
    var timer: CountDownTimer? = null
    // Display name of the level. Only initTitleBar sets it from the intent, so initLevelView's
    // labels depend on initTitleBar having run first.
    private var storeLevel: String = Level.PINK_LEVEL.value

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        levelCode = intent.getIntExtra("storeLevel", Level.PINK_LEVEL.key)
        // An extra equal to the pink key gives the pink name; any other value, even an unknown
        // one, gives the blue name.
        storeLevel = if (levelCode == Level.PINK_LEVEL.key) Level.PINK_LEVEL.value else Level.BLUE_LEVEL.value
        multipleTitleBar.setCenterText("申请${storeLevel}信息")
    }

    override fun getModelClass(): Class<ApplyStoreInfoVM> {
        return ApplyStoreInfoVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_apply_store_info
    }

    override fun initEventAndData() {
        initPickerData()
        initLevelView()
        // The response comes back through applyInfoLV, which fills the form and the prices.
        mViewModel.getApplyInfo(brandTypeId, levelCode)
    }

    private fun initPickerData() {
        val json = getTelJson(this)
        // The anonymous TypeToken keeps the generic element type so Gson builds DicEntity items
        // rather than untyped maps.
        telDicList = Gson().fromJson(json ,object : TypeToken<ArrayList<DicEntity>>() {}.type)
    }

    @SuppressLint("SetTextI18n")
    private fun initLevelView() {
        levelCode = intent.getIntExtra("storeLevel", Level.PINK_LEVEL.key)
        // Only an exact blue key hides the bred rows and uses the blue money label; every other
        // code shows them.
        if (levelCode == Level.BLUE_LEVEL.key) {
            val v = arrayOf<View>(bred_money, bred_money_title)
            goneViews(*v)
            personal_money_title.text = getResourceString(R.string.apply_blue_store_money)
        }else {
            val v = arrayOf<View>(bred_money_title,bred_money)
            showViews(*v)
            personal_money_title.text = getResourceString(R.string.apply_store_personal_money)
        }

        apply_money_title.text = String.format(resources.getString(R.string.apply_store_total_money),storeLevel)
        red_money_title.text = String.format(resources.getString(R.string.apply_store_red_money),storeLevel)
        tips.text = String.format(resources.getString(R.string.string_apply_tips), storeLevel)
        confirm.text = String.format(resources.getString(R.string.string_confirm_apply), storeLevel)
    }

    override fun initObserver() {
        mViewModel.verifyCodeLiveData.observe(this) {
            // Replaced on each response, so a later request overwrites the id of an earlier one.
            phoneCodeID = it?.codeID ?: 0
            tv_code_hint.visibility = View.VISIBLE
            if (!btn_code_back.isSelected){
                tv_code_hint.text = "验证码已发送到您的手机"
            }else{
                tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
            }
            // The mode is captured at response time, so toggling voice/SMS during the countdown
            // does not change the countdown text.
            val voiceType = btn_code_back.isSelected
            timer?.cancel()
            // Runs 61 seconds with 1-second ticks; for example, millisUntilFinished 60999 gives 60
            // seconds in timeNext.
            timer = object : CountDownTimer(61 * 1000.toLong(), 1000) {
                override fun onFinish() {
                    getCodeTv.isEnabled = true
                    getCodeTv.text = "重新获取"
                    getCodeTv.setBackgroundResource(R.drawable.bg_dialog_sure)
                    getCodeTv.setTextColor(Color.WHITE)
                    // Each code response cancels the previous timer before replacing it, so only
                    // the latest one runs and is cancelled here and in onDestroy.
                    timer?.cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    timeNext(voiceType,millisUntilFinished / 1000)
                }
            }.start()
        }

        mViewModel.applyInfoLV.observe(this) { applyInfo ->
            isAgent = applyInfo.isAgent
            // A failed result disables confirm, shows the server message and stops, leaving the
            // fields and prices as they were.
            if (!applyInfo.result) {
                confirm.text = applyInfo.message
                confirm.background = getCornerDrawable(17f, R.color.colorGray)
                confirm.isEnabled = false
                return@observe
            }

            // Agents get name, phone and region locked and the code inputs hidden, which matches
            // isAgent skipping the code check in confirmPay.
            if (applyInfo.isAgent) { // 代理
                val v = arrayOf<View>(realNameEt, phoneEt, telRegionTv)
                enabledViews(false, *v)

                // 取消验证码
                val v2 = arrayOf<View>(verifyCodeLayout, verifyCodeLine)
                goneViews(*v2)
            } else { // 普通
                val v = arrayOf<View>(realNameEt, phoneEt, telRegionTv)
                enabledViews(true, *v)

                val v2 = arrayOf<View>(verifyCodeLayout, verifyCodeLine)
                showViews(*v2)
            }
            applyInfo.agent?.apply {
                realNameEt.setText(userName)
                phoneEt.setText(userPhone)
            }

            applyInfo.price?.apply {
                apply_money.text = "¥$applyProductPrice"
                deposit_money.text = "¥$shouldPayApplyGuaranteePrice"
                personal_money.text = "-¥${if (levelCode == Level.PINK_LEVEL.key) myProductDeductionPrice else childDeductionPrice}"
                bred_money.text = "-¥$childProductDeductionPrice"
                red_money.text = "-¥$prizeBalance"
                total_money.text = totalPayPrice.toString()
                // Pink: myProductDeductionPrice 100 + childProductDeductionPrice 50 + prizeBalance
                // 20 = 170. Blue: childDeductionPrice 80 + prizeBalance 20 = 100.
                deductedMoney = if (levelCode == Level.PINK_LEVEL.key) myProductDeductionPrice + childProductDeductionPrice + prizeBalance
                else childDeductionPrice + prizeBalance
            }
        }

        mViewModel.submitApplyInfoLV.observe(this) {
            // Ends the loading state before moving on to payment with the new applyId.
            hideLoading()
            startActivity(this, ConfirmPayActivity::class.java, Pair("applyId", it.applyId))
        }
    }



    // The button is disabled and restyled only while seconds is above 1, but the label updates on
    // every tick; onFinish re-enables it.
    fun timeNext(voiceType:Boolean ,seconds: Long) {
        if (seconds > 1) {
            getCodeTv.isEnabled = false
            getCodeTv.setTextColor(Color.parseColor("#FFFF98A0"))
            getCodeTv.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
        }
        if (voiceType){
            getCodeTv.text =String.format("回拨中" + seconds + "s")
        }else{
            getCodeTv.text =String.format("请稍后" + seconds + "s")
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            // The picker writes "+value" into the region text, and codeBtn strips the "+" again to
            // get the dial code.
            R.id.telRegionTv -> showTelRegionPicker(this, telDicList) { _, item ->
                telRegionTv.text = "+${item?.value}"
            }

            R.id.confirm -> confirmPay()

            R.id.getCodeTv -> codeBtn()

            R.id.btn_code_back -> switchCodeWay(v)
        }
    }

    private fun switchCodeWay(v: View) {
        // The selected state means voice mode; the hint, label and icon are switched to match it.
        v.isSelected = !v.isSelected
        if (btn_code_back.isSelected){
            tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
            btn_code_back.text = "返回短信验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.left_more, 0, 0, 0)
        }else{
            tv_code_hint.text = "验证码已发送到您的手机，请注意查收。"
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }
    }

    /**
     * 获取验证码
     */
    private fun codeBtn() {
        val phone = phoneEt.text.toString()
        // Only an empty number is rejected; its format is not checked here.
        if (phone.isEmpty()) {
            ToastUtil.shortShow("请输入正确的手机号！")
            return
        }
        val telCode = telRegionTv.text.toString().replace("+","")

        // The voice/SMS switch appears only after the first code request.
        if (btn_code_back.visibility != View.VISIBLE){
            btn_code_back.visibility = View.VISIBLE
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }
        if(btn_code_back.isSelected){
            // In voice mode the voice code is requested only if the image-code dialog answers
            // true; the tag is set to 3 at once, whatever the dialog's outcome.
            openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean>{
                override fun response(data: Boolean) {
                    if (data)
                        mViewModel.getVoiceCode(phone,telCode)
                }
            })
            getCodeTv.tag = 3
        }else{
            // The SMS path requests at once and tags the button with 2.
            mViewModel.getPhoneCode(phone,telCode)
            getCodeTv.tag = 2
        }
    }

    private fun confirmPay() {
        // Checks run in order: name, then phone, then the code unless the user is an agent; the
        // first failure shows a toast and returns.
        val realName = realNameEt.text.toString()
        if (realName.isEmpty()) {
            ToastUtil.shortShow("请输入姓名！")
            return
        }
        val phone = phoneEt.text.toString()
        if (phone.isEmpty()) {
            ToastUtil.shortShow("请输入手机号！")
            return
        }
        if (!isAgent && verifyCodeEt.text.toString().isEmpty()) {
            ToastUtil.shortShow("请输入验证码！")
            return
        }
        // The dialog shows the level, the displayed total and deductedMoney; nothing is submitted
        // unless it answers true.
        ApplyInfoDialog.newInstance(
            "提示",
            getApplyDialogSpanString(
                R.string.apply_store_dialog_content,
                storeLevel,
                "${total_money.text}元",
                "${deductedMoney}元",
                R.color.color_FF98A0
            )
        ).setOnResponseListener(object : ResponseListener<Boolean> {
            override fun response(data: Boolean) {
                if (data) {
                    // payType is always 1. For agents the code is empty and codeId stays 0 unless
                    // a code was requested.
                    val map = mutableMapOf<String, Any>()
                    map["brandTypeId"] = brandTypeId
                    map["levelCode"] = levelCode
                    map["name"] = realName
                    map["phone"] = phone
                    map["payType"] = 1
                    map["codeId"] = phoneCodeID
                    map["code"] = verifyCodeEt.text.toString()
                    mViewModel.submitApplyInfo(map)
                }
            }

        }).show(supportFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running countdown so its callbacks no longer update this screen's views after
        // it is destroyed.
        timer?.cancel()
    }
}
