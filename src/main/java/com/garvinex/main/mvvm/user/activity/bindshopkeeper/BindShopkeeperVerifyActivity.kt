/*
 * A two-step phone check that runs before a shop is bound. The user picks a region code from a
 * list parsed from bundled JSON and enters a phone number. Submitting the number alone calls
 * verifyAgentPhone with type 0, and a true result reveals the code-entry layout and moves to type
 * 1. A second true result opens BindShopkeeperActivity with the number and closes this screen. The
 * selected state of btn_code_back chooses SMS or voice for both the code request and the countdown
 * label.
 */
package com.garvinex.main.mvvm.user.activity.bindshopkeeper

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.user.vm.VerifyMobileVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.util.getTelJson
import com.garvinex.main.util.showTelRegionPicker
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import kotlinx.android.synthetic.main.activity_bind_shopkeeper_verify.*

class BindShopkeeperVerifyActivity : BaseViewModelActivity<VerifyMobileVM>() {
    // Filled in initEventAndData and read only by the region picker.
    private lateinit var telDicList: ArrayList<DicEntity>
    // Stays 0 until the first code response arrives, and is sent with every verifyAgentPhone call.
    private var phoneCodeID: Int = 0
    var timer: CountDownTimer? = null
    // Holds 0 while only the phone is checked and 1 once the code step is shown. It picks both the
    // submit validation and the result branch.
    private var type = 0

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("店铺绑定")
    }

    override fun getLayout(): Int {
        return R.layout.activity_bind_shopkeeper_verify
    }

    override fun initEventAndData() {
        telDicList = Gson().fromJson(getTelJson(this), object : TypeToken<ArrayList<DicEntity>>() {}.type)
    }

    override fun getModelClass(): Class<VerifyMobileVM> {
        return VerifyMobileVM::class.java
    }

    override fun initObserver() {
        mViewModel.verifyCodeLV.observe(this, {
            // Each code response overwrites the id, so verification uses the most recent code.
            phoneCodeID = it.codeID
            tv_code_hint.visibility = View.VISIBLE
            if (!btn_code_back.isSelected) {
                tv_code_hint.text = "验证码已发送到您的手机"
            } else {
                tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
            }
            // Captured now, so switching mode later does not change this timer's "calling back" or
            // "please wait" label.
            val isVoice = btn_code_back.isSelected
            // Each new code response starts a fresh 60-second timer, ticking once per second; the
            // previous timer held in this field is cancelled before being replaced.
            timer?.cancel()
            timer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onFinish() {
                    getCodeTv.isEnabled = true
                    getCodeTv.text = "重新获取"
                    getCodeTv.setBackgroundResource(R.drawable.bg_dialog_sure)
                    getCodeTv.setTextColor(Color.WHITE)
                    timer?.cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59400 ms left shows 59s.
                    timeNext(isVoice, millisUntilFinished / 1000)
                }
            }
            timer?.start()

        })

        mViewModel.verifyResult.observe(this, {
            // A Boolean result advances the flow only when true, and false is ignored. Any other
            // value is shown as an error message.
            if (it is Boolean) {
                if (it) {
                    if (type == 0) {
                        type = 1
                        tips.visibility = View.GONE
                        findViewById<View>(R.id.layout).visibility = View.VISIBLE
                        line.visibility = View.VISIBLE
                    } else {
                        BindShopkeeperActivity.start(this, mobileEt.text.toString())
                        finish()
                    }
                }
            } else {
                tips.visibility = View.VISIBLE
                // This cast assumes the non-Boolean value is a String.
                tips.text = it as String
            }
        })
    }

    fun timeNext(isVoice: Boolean, seconds: Long) {
        // Ticks at 1s or 0s update only the text. onFinish then re-enables the button and restores
        // its style.
        if (seconds > 1) {
            getCodeTv.isEnabled = false
            getCodeTv.setTextColor(getResourceColor(R.color.color_FF98A0))
            getCodeTv.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
        }
        if (isVoice) {
            getCodeTv.text = String.format("回拨中" + seconds + "s")
        } else getCodeTv.text = String.format("请稍后" + seconds + "s")
    }


    //切换验证方式
    private fun switchCodeWay(v: View) {
        // Only btn_code_back is passed in, so the check below reads the new state.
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
        val phone = mobileEt.text.toString()
        if (phone.isEmpty()) {
            ToastUtil.shortShow("请输入正确的手机号！")
            return
        }
        // Strips the plus sign, so "+86" is sent as "86".
        val nationCode = selectAreaTv.text.toString().replace("+", "")
        // The voice option appears only after the first code request.
        if (btn_code_back.visibility != View.VISIBLE) {
            btn_code_back.visibility = View.VISIBLE
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }
        // SMS codes are requested immediately with mode 1. Voice codes use mode 2 and are
        // requested only after the image-code dialog reports true.
        if (!btn_code_back.isSelected) {
            mViewModel.getVerifyCode(1, phone, nationCode)
            getCodeTv.tag = 2
        } else {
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

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.selectAreaTv//区号选择
            -> {
                showTelRegionPicker(this, telDicList) { options1, item ->
                    selectAreaTv.text = "+" + item?.value
                }
            }

            R.id.getCodeTv//验证码
            -> {
                codeBtn()
            }
            R.id.btn_code_back//验证码回拨
            -> {
                switchCodeWay(v)
            }
            R.id.submitBtn -> {
                verifyMobile()
            }
        }
    }

    private fun verifyMobile() {
        val phone = mobileEt.text.toString()
        if (phone.isEmpty()) {
            ToastUtil.shortShow("请输入手机号！")
            return
        }
        // In step 0 the code field is not checked, and its current text is still passed below.
        if (type == 1) {
            val code = codeEt.text.toString()
            if (code.isEmpty()) {
                ToastUtil.shortShow("请输入验证码！")
                return
            }
        }
        mViewModel.verifyAgentPhone(phone, phoneCodeID, codeEt.text.toString(), type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from touching views after the activity is destroyed.
        timer?.cancel()
    }
}
