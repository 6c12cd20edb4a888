/*
 * Drives a phone-verification screen. On start it parses the dial-code list used by the area
 * picker and asks the view model for the bound phone number and the password status; the number,
 * once it arrives, fills and locks the phone field. The user requests a code by SMS, or by voice
 * callback after an image-code dialog. The voice toggle's selected state picks the channel, and
 * the send button's tag records that channel for submission. Each code response stores its codeID
 * and starts a countdown on the send button. Submitting sends phone, codeID, code and channel; a
 * true result routes onward by pwdState, and a string result is shown as an error.
 */
package com.garvinex.main.mvvm.user.activity.securitycenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.order.activity.CertificationActivity
import com.garvinex.main.mvvm.user.entity.PwdStatusBean
import com.garvinex.main.mvvm.user.vm.VerifyMobileVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.util.getTelJson
import com.garvinex.main.util.showTelRegionPicker
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_verify_mobile.*

/**
 * 验证手机号
 */
class VerifyMobileActivity : BaseViewModelActivity<VerifyMobileVM>() {
    // Filled by the pwdStatusLV observer; while still null, jumpActivity starts nothing and only
    // finishes.
    private var pwdStatus: PwdStatusBean? = null

    // Assigned in initEventAndData and read only when the area picker opens.
    private lateinit var telDicList: ArrayList<DicEntity>
    var timer: CountDownTimer? = null
    // Stays 0 until a verify-code response arrives, so submitting before any request sends codeID
    // 0.
    private var phoneCodeID: Int = 0

    override fun getModelClass(): Class<VerifyMobileVM> {
        return VerifyMobileVM::class.java
    }

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("安全中心")
    }

    override fun initEventAndData() {
        telDicList = Gson().fromJson(
            getTelJson(this), object : TypeToken<ArrayList<DicEntity>>() {}.type
        )
        mViewModel.getVerifyPhone()
    }

    override fun getLayout(): Int {
        return R.layout.activity_verify_mobile
    }

    override fun initObserver() {
        // The hint wording follows the toggle state at the moment the response arrives, not the
        // channel the request used.
        mViewModel.verifyCodeLV.observe(this) {
            phoneCodeID = it.codeID
            tv_code_hint.visibility = View.VISIBLE
            if (!btn_code_back.isSelected) {
                tv_code_hint.text = "验证码已发送到您的手机"
            } else {
                tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
            }
            val isVoice = btn_code_back.isSelected
            // Each new code response cancels the previous timer and starts another 60 s one; the
            // channel is captured once here, so switching channels mid-countdown does not change
            // the label until the next request.
            timer?.cancel()
            timer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    getCodeTv.isEnabled = true
                    getCodeTv.text = "重新获取"
                    getCodeTv.setBackgroundResource(R.drawable.bg_dialog_sure)
                    getCodeTv.setTextColor(Color.WHITE)
                    timer?.cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    timeNext(isVoice, millisUntilFinished / 1000)
                }
            }.start()
        }
        mViewModel.verifyPhoneLV.observe(this) {
            mobileEt.setText(it)
            mobileEt.isEnabled = false
            selectAreaTv.isClickable = false
        }
        mViewModel.verifyResult.observe(this) {
            // The result is either a Boolean or an error String; false and any other type change
            // nothing.
            if (it is Boolean) {
                if (it) {
                    jumpActivity()
                }
            } else if (it is String) {
                tips.visibility = View.VISIBLE
                tips.text = it
            }

        }
        mViewModel.pwdStatusLV.observe(this) {
            pwdStatus = it
            // The dialog cannot be cancelled or closed, so the user can only confirm, which opens
            // certification and ends this screen.
            if (!it.isHaveIdCard) {
                ComToastDialog.newInstance("提示", it.isHaveIdCardStr, "立即前往").setOnResponseListener(object :
                    ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            CertificationActivity.start(this@VerifyMobileActivity)
                            finish()
                        }
                    }
                }).setCanCancel(false).hideCancel(true).hideClose(true).show(supportFragmentManager)
            }
        }
        mViewModel.getPwdStatus()
    }

    private fun jumpActivity() {
        // pwdState 1 opens pay-password change, 2 the security center, 3 identity verification;
        // any other value or null opens nothing, but the screen still finishes.
        when (pwdStatus?.pwdState) {
            1 -> {
                startActivity(ModifyPayPwdActivity::class.java)
            }
            2 -> {
                startActivity(SecurityCenterActivity::class.java)
            }
            3 -> {
                startActivity(VerifyIdentityActivity::class.java)
            }
        }
        finish()
    }

    fun timeNext(isVoice: Boolean, secondsLeft: Long) {
        // The disabled styling is applied only while more than one second remains; at 1 or 0 only
        // the text changes. Integer division truncates, so a tick at 59999 ms shows 59.
        if (secondsLeft > 1) {
            getCodeTv.isEnabled = false
            getCodeTv.setTextColor(getResourceColor(R.color.color_FF98A0))
            getCodeTv.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
        }
        if (isVoice) {
            getCodeTv.text = String.format("回拨中" + secondsLeft + "s")
        } else {
            getCodeTv.text = String.format("请稍后" + secondsLeft + "s")
        }
    }

    private fun switchCodeWay(v: View) {
        // v is always btn_code_back here, so flipping it switches the channel that codeBtn reads.
        v.isSelected = !v.isSelected
        if (btn_code_back.isSelected) {
            tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
            btn_code_back.text = "返回短信验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.left_more, 0, 0, 0)
        } else {
            tv_code_hint.text = "验证码已发送到您的手机，请注意查收。"
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }

    }

    private fun codeBtn() {
        // Only emptiness is checked, not the format. The dial code loses its plus sign, so "+44"
        // is sent as "44".
        val phone = mobileEt.text.toString()
        if (phone.isEmpty()) {
            ToastUtil.shortShow("请输入正确的手机号！")
            return
        }
        val nationCode = selectAreaTv.text.toString().replace("+", "")
        // The voice toggle is revealed only after the first code request.
        if (btn_code_back.visibility != View.VISIBLE) {
            btn_code_back.visibility = View.VISIBLE
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }
        if (!btn_code_back.isSelected) {
            // SMS sends request type 1 at once and marks the button with tag 2.
            mViewModel.getVerifyCode(1, phone, nationCode)
            getCodeTv.tag = 2
        } else {
            // The voice request type 2 goes out only if the image-code dialog confirms, but tag 3
            // is set straight away, whether or not it confirms.
            openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
                override fun response(data: Boolean) {
                    if (data) {
                        mViewModel.getVerifyCode(2, phone, nationCode)
                    }
                }
            })
            getCodeTv.tag = 3
        }
    }

    // The base class handles the click first, then the id picks the action.
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.selectAreaTv -> {
                showTelRegionPicker(this, telDicList) { position, item ->
                    selectAreaTv.text = "+${item?.value}"
                }
            }
            R.id.getCodeTv -> {
                codeBtn()
            }
            R.id.btn_code_back -> {
                switchCodeWay(v)
            }
            R.id.submitBtn -> {
                verifyMobile()
            }
        }
    }

    private fun verifyMobile() {
        // Both fields are checked only for emptiness; the code's format and expiry are left to the
        // server.
        if (mobileEt.text.toString().isEmpty()) {
            ToastUtil.shortShow("请输入手机号！")
            return
        }
        if (codeEt.text.toString().isEmpty()) {
            ToastUtil.shortShow("请输入验证码！")
            return
        }
        // The phone is read from the field, which is locked once the bound number is loaded, so it
        // normally matches that number.
        val map = mutableMapOf<String, Any>()
        map["type"] = 1
        map["phone"] = mobileEt.text.toString()
        map["codeID"] = phoneCodeID
        map["validCode"] = codeEt.text.toString()
        // typeCode must match the channel the code was sent on: 3 for voice callback, 2 for SMS,
        // taken from the tag set in codeBtn.
        map["typeCode"] = getCodeTv.tag ?: 2
        mViewModel.verifyCodeOrID(map)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks and onFinish from updating views after the activity is
        // destroyed.
        timer?.cancel()
    }

    companion object {
        /**
         * No extras are passed; the screen fetches everything it needs itself.
         */
        fun start(context: Context) {
            val intent = Intent(context, VerifyMobileActivity::class.java)
            context.startActivity(intent)
        }
    }
}
