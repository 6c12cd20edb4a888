/*
 * Lets the user request a verification code by SMS or voice for a shown phone number. Tapping
 * btn_code hands the number and mode to the SendPhoneCodeCallBack. The caller then calls
 * dealSendResult to start the countdown, which keeps the button disabled until it ends.
 * btn_code_back's selected state acts as the mode switch, with selected meaning voice.
 */
package com.garvinex.main.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.ToastUtil
import kotlinx.android.synthetic.main.merge_send_binding_code.view.*

/**
 * 发送验证码
 */
class SendCodeBindingView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(mContext, attrs, def), View.OnClickListener {

    interface SendPhoneCodeCallBack {
        fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String)
    }

    private var sendCallback: SendPhoneCodeCallBack? = null
    private lateinit var activity: Activity
    private lateinit var timer: CountDownTimer

    init {
        init(mContext)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.merge_send_binding_code, this, true)
        btn_code.setOnClickListener(this)
        btn_code_back.setOnClickListener(this)
    }


    fun setSendPhoneCodeCallBack(sendPhoneCodeCallBack: SendPhoneCodeCallBack): SendCodeBindingView {
        this.sendCallback = sendPhoneCodeCallBack
        return this
    }


    fun setDesc(desc: String): SendCodeBindingView {
        et_desc.text = desc
        return this
    }


    fun setPhone(phone: String): SendCodeBindingView {
        et_phone.text = phone
        return this
    }


    fun build(activity: Activity): SendCodeBindingView {
        this.activity = activity
        return this
    }


    override fun onClick(view: View) {

        when (view.id) {
            R.id.btn_code -> sendCode()

            R.id.btn_code_back -> switchBtn(view)

            else -> {
            }
        }

    }


    /**
     * 验证码发送后开始61秒倒计时
     */
    fun dealSendResult() {
        // Mode is read once here, so switching it during the countdown does not change the label's
        // wording.
        val isVoice = btn_code_back.isSelected
        // Cancelling the old timer stops two countdowns from writing to the button at once when a
        // code is sent again.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        timer = object : CountDownTimer(1000 * 61, 1000) {
            override fun onFinish() {
                timeComplete()
                timer.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, truncated. For example, 30500 ms left gives 30 and the label
                // "请稍后30s".
                timeNext(isVoice, millisUntilFinished / 1000)
            }
        }.start()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer's ticks from touching the views after this view leaves the window.
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }


    private fun timeNext(isVoice: Boolean, seconds: Long) {

        // Only ticks above one second disable and recolour the button. The last tick leaves the
        // state set by earlier ticks until onFinish re-enables it.
        if (seconds > 1L) {
            btn_code.isEnabled = false
            btn_code.setTextColor(Color.parseColor("#FFFF98A0"))
            btn_code.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
        }

        if (isVoice) {
            btn_code.text = String.format("回拨中" + seconds + "s")
        } else {
            btn_code.text = String.format("请稍后" + seconds + "s")
        }
    }

    private fun timeComplete() {
        btn_code.isEnabled = true
        btn_code.text = "重新获取"
        btn_code.setBackgroundResource(R.drawable.bg_dialog_sure)
        btn_code.setTextColor(Color.WHITE)
    }


    private fun switchBtn(v: View) {

        // The toggled selected state is what sendCode and dealSendResult read as the voice mode.
        v.isSelected = !v.isSelected

        if (btn_code_back.isSelected) {
            btn_code_back.text = "返回短信验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.left_more, 0, 0, 0)
        } else {
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }
    }


    private fun sendCode() {
        val phone = et_phone.text.toString()
        if (phone.isEmpty()) {
            ToastUtil.shortShow("手机号不正确！")
            return
        }

        // The voice switch stays hidden until the first send attempt with a non-empty number. It
        // then appears showing the SMS-mode wording and icon.
        if (btn_code_back.visibility != View.VISIBLE) {
            btn_code_back.visibility = View.VISIBLE
            btn_code_back.text = "使用语音验证"
            btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
        }

        // Sends with the fixed nation code "86" and tags btn_code with 2 for SMS or 3 for voice.
        // Nothing here starts the countdown.
        if (!btn_code_back.isSelected) {
            sendCallback?.sendPhoneCode(false, phone, "86")
            btn_code.tag = 2
        } else {
            sendCallback?.sendPhoneCode(true, phone, "86")
            btn_code.tag = 3
        }
    }

}
