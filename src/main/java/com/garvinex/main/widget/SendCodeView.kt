/*
 * A phone-verification widget: the user enters a number, picks a dialling region and asks for a
 * code by SMS or by voice call, and the send button then counts down. Setup inflates the layout,
 * parses the region list from JSON and reads the showType attribute to choose full or code-only
 * mode. The send button checks the number, reveals the SMS/voice toggle and passes the mode,
 * number and region digits to the registered callback. The host must then call dealSendResult to
 * start the countdown, and must call build before the region picker can open.
 */
package com.garvinex.main.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.util.getTelJson
import com.garvinex.main.util.showTelRegionPicker
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.goneViews
import com.garvinex.mvvmlib.utils.showViews
import kotlinx.android.synthetic.main.merge_send_code.view.*

/**
 * 发送验证码view
 */
class SendCodeView @JvmOverloads constructor(
  mContext: Context,
  attrs: AttributeSet? = null,
  def: Int = 0
) :
  FrameLayout(mContext, attrs, def), View.OnClickListener {
  // Created only by dealSendResult, so every other use checks isInitialized before cancelling.
  private lateinit var timer: CountDownTimer
  // Read by timeComplete: when set, the buttons are hidden at the end of the countdown instead of
  // being re-enabled.
  private var disableReset = false


  private var sendCallback: SendPhoneCodeCallBack? = null

  // Filled once in init and handed to the region picker on each tap.
  private lateinit var telDicList: ArrayList<DicEntity>
  private var activity: Activity? = null
  // The value 2 gives the code-only layout, and any other value gives the full form; 1 is the
  // default when the attribute is absent.
  private var showType: Int = 1


  private fun init(
    context: Context,
    attrs: AttributeSet?
  ) {
    LayoutInflater.from(context).inflate(R.layout.merge_send_code, this, true)

    telDicList =
      Gson().fromJson(
        getTelJson(context),
        object : TypeToken<ArrayList<DicEntity?>?>() {}.type
      )
    tv_phone_address.setOnClickListener(this)
    btn_code.setOnClickListener(this)
    btn_code_back.setOnClickListener(this)

    //style for xml File
    val ta = context.obtainStyledAttributes(attrs, R.styleable.SendCodeView)
    // Read before initView runs, because initView branches on this value.
    showType = ta.getInteger(R.styleable.SendCodeView_showType, 1)
    ta.recycle()

    initView()
  }

  private fun initView() {
    if (showType == 2) {
      //仅仅显示验证码的情况下
      goneViews(tv2, tv3, tv_phone_address)
      et_phone.isEnabled = false
      et_phone.textSize = 12f
      et_code.textSize = 12f
    } else {
      showViews(tv2, tv3, tv_phone_address)
      et_phone.isEnabled = true
      et_phone.textSize = 14f
      et_code.textSize = 14f
    }
  }

  // Locks the code input and the send button for good, and marks the countdown end so it hides the
  // buttons.
  fun disableReset() {
    et_code.isEnabled = false
    btn_code.isEnabled = false
    disableReset = true
  }


  // Runs after the field initializers above, so the showType read from the attributes is not
  // overwritten later.
  init {
    init(mContext, attrs)
  }

  fun setSendPhoneCodeCallBack(sendPhoneCodeCallBack: SendPhoneCodeCallBack): SendCodeView {
    this.sendCallback = sendPhoneCodeCallBack
    return this
  }

  /**
   * 绑定所在的Activity，用于弹出区号选择
   */
  fun build(activity: Activity): SendCodeView {
    this.activity = activity
    return this
  }

  override fun onClick(view: View) {

    when (view.id) {

      R.id.tv_phone_address -> {
        // If build was never called, tapping the region does nothing.
        activity?.let {
          showTelRegionPicker(it, telDicList) { _, item ->
            tv_phone_address.text = String.format("+" + item.value)
          }
        }
      }
      R.id.btn_code -> {
        sendCode()
      }
      R.id.btn_code_back -> {
        switchBtn(view)
      }
    }
  }

  // The hint text follows the current SMS/voice toggle. Any running timer is cancelled first, so
  // two countdowns never write the button at once.
  fun dealSendResult() {
    tv_code_hint.visibility = View.VISIBLE
    if (!btn_code_back.isSelected) {
      tv_code_hint.text = "验证码已发送到您的手机"
    } else {
      tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
    }
    // Captured once, so switching mode during a countdown does not change its label.
    val isVoice = btn_code_back.isSelected
    if (::timer.isInitialized) {
      timer.cancel()
    }
    timer = object : CountDownTimer(61 * 1000, 1000) {
      override fun onFinish() {
        timeComplete()
        timer.cancel()
      }

      override fun onTick(millisUntilFinished: Long) {
        // Truncating division, so 5999 ms shows as 5.
        val second = millisUntilFinished / 1000
        timeNext(isVoice, second)
      }

    }.start()
  }

  // Resets the button so a detached view leaves no live timer behind.
  override fun onDetachedFromWindow() {
    if (::timer.isInitialized) {
      timer.cancel()
      timeComplete()
    }
    super.onDetachedFromWindow()
  }

  private fun timeNext(
    isVoice: Boolean,
    second: Long
  ) {
    // Ticks at 1 or 0 seconds only update the text and keep the disabled style set earlier.
    if (second > 1) {//开始计时
      this.btn_code.isEnabled = false
      this.btn_code.setTextColor(Color.parseColor("#FFFF98A0"))
      this.btn_code.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)

    }
    if (isVoice) {
      this.btn_code.text = String.format("回拨中${second}s")
    } else {
      this.btn_code.text = String.format("请稍后${second}s")
    }
  }

  private fun timeComplete() {
    if (disableReset) {
      goneViews(btn_code, btn_code_back)
      return
    }
    this.btn_code.isEnabled = true
    this.btn_code.text = "重新获取"
    this.btn_code.setBackgroundResource(R.drawable.bg_dialog_sure)
    this.btn_code.setTextColor(Color.WHITE)
  }

  /**
   * 发送验证码方式切换
   */
  private fun switchBtn(v: View) {
    // The selected state of btn_code_back is the single source for voice mode, read by sendCode
    // and dealSendResult.
    v.isSelected = !v.isSelected

    if (btn_code_back.isSelected) {
      this.tv_code_hint.text = "我们会以电话的方式告知您验证码，请注意接听。"
      this.btn_code_back.text = "返回短信验证"
      this.btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(
        R.mipmap.left_more,
        0,
        0,
        0
      )
    } else {
      this.tv_code_hint.text = "验证码已发送到您的手机，请注意查收。"
      this.btn_code_back.text = "使用语音验证"
      this.btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(
        0,
        0,
        R.mipmap.more_home,
        0
      )
    }
  }

  private fun sendCode() {
    val phone = et_phone.text.toString()
    if (phone.isEmpty()) {
      ToastUtil.shortShow("请输入手机号！")
      return
    }
    // Strips the plus sign, so "+44" is sent as "44".
    val s = tv_phone_address.text.toString().replace("+", "")
    // The voice toggle stays hidden until the first send attempt.
    if (btn_code_back.visibility != View.VISIBLE) {
      btn_code_back.visibility = View.VISIBLE
      btn_code_back.text = "使用语音验证"
      btn_code_back.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.more_home, 0)
    }
    // Not selected means SMS and sets tag 2; selected means voice and sets tag 3.
    if (!btn_code_back.isSelected) {
      sendCallback?.sendPhoneCode(false, phone, s)
      btn_code.tag = 2
    } else {
      sendCallback?.sendPhoneCode(true, phone, s)
      btn_code.tag = 3
    }
  }

  interface SendPhoneCodeCallBack {
    fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String)
  }


}
