/*
 * Drives the screen where a user enters a six-digit phone verification code, sent either by SMS
 * (type 2) or by a voice call (type 3). Startup reads the intent extras and requests a code at
 * once. Each ViewModel result arrives through a LiveData observer, which updates the text, starts
 * the resend countdown or moves on to SetPassActivity or MainActivity. The shared errorCount
 * decides when to send the user to PicCodeActivity, and a successful return from it resets the
 * count and requests a code again. The countdown timer is the only thing that disables the resend
 * button, and the SMS/voice switch handlers check that button state.
 */
package com.garvinex.main.mvvm.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View

import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.vm.MobileCodeVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.widget.VerificationCodeView
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.widget.MultipleTitleBar

import kotlinx.android.synthetic.main.activity_mobile_code.*

class MobileCodeActivity : BaseViewModelActivity<MobileCodeVM> (),
    VerificationCodeView.InputCompleteListener {

    // The base class's title bar is hidden entirely, and the screen uses its own back layout
    // instead.
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    // The values below come from the intent in initEventAndData and are passed on unchanged to
    // SetPassActivity.
    private lateinit var phone: String
    private lateinit var isForget: String
    private lateinit var isWeChat: String
    private lateinit var uid: String
    private lateinit var tid: String
    // Delivery channel: 2 sends an SMS code, 3 requests a voice call. It is also sent as a string
    // when the code is validated.
    private var type = 2
    // Counts failed code checks. getCode diverts to the picture check once this exceeds 2, and a
    // failed validation diverts once it exceeds 3.
    private var errorCount = 0
    private var nationCode = "86"

    private var timer: CountDownTimer? = null
    // Identifier from the last send response, which must be passed back when the entered code is
    // validated.
    private var phoneCodeID = ""
    // Countdown length in seconds, so the timer runs for 60 × 1000 = 60000 ms.
    private var count = 60L

    override fun getModelClass(): Class<MobileCodeVM> {
        return MobileCodeVM::class.java
    }

    override fun getLayout(): Int {
        return R.layout.activity_mobile_code
    }

    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent), false, false)

        // Without a phone extra, setup stops here, so no code is requested and no listeners are
        // attached.
        phone = intent.getStringExtra("phone") ?: return
        nationCode = intent.getStringExtra("nationCode") ?: "86"
        isForget = intent.getStringExtra("isForget") ?: "0"
        isWeChat = intent.getStringExtra("isWeChat") ?: "0"
        uid = intent.getStringExtra("uid") ?: ""
        tid = intent.getStringExtra("tid") ?: ""

        if (isForget == "1") {
            tv_code_dec.text = "忘记密码"
        }

        view_verification.setInputCompleteListener(this)

        // The avatar URL is read from shared preferences. An empty or failing load shows the
        // default photo.
        val headImg = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        Glide.with(mContext)
            .load(headImg)
            .error(R.mipmap.default_photo)
            .into(iv_headimgurl)

        // The flag is already true when an earlier visit has run this setup. Starting at 3 then
        // makes the first getCode go straight to the picture check.
        if(MDConfig.SEND_CODE_DEFAULT){
            errorCount = 3
        }

        // Set after the check above, so it affects only later visits.
        MDConfig.SEND_CODE_DEFAULT = true

        getCode()
    }

    override fun initObserver() {
        super.initObserver()
        /**
         * 重置密码
         */
        mViewModel.bindPhoneResult.observe(this, androidx.lifecycle.Observer {
            // Continues to the password screen with the same arguments as jumpNext.
            SetPassActivity.start(this@MobileCodeActivity, phone, isForget, isWeChat, tid, uid)
        })

        /**
         * 发送验证码
         */
        mViewModel.sendCode.observe(this, androidx.lifecycle.Observer {
            if (type == 2){
                tv_code_info.text = String.format("验证码已发送到您的手机  +${nationCode}  $phone")
            }else{
                tv_code_info.text = "我们会以电话的方式告知您验证码，请注意接听。"
            }

            // This ID must be stored before any validation, or validateCode would send an empty
            // ID.
            phoneCodeID = it?.codeID.toString()
            startTimer()
        })

        /**
         * 验证验证码
         */
        mViewModel.validateCode.observe(this, androidx.lifecycle.Observer {
            // A success in forgot-password mode skips the agent lookup. Otherwise the account's
            // agent status decides the next screen.
            if (it == true){
                if (isForget == "1"){
                    jumpNext()
                }else{
                    mViewModel.isOldAgent(phone, uid)
                }
            }else{
                // The input is cleared on each failure. The fourth failure (count 4 > 3) opens the
                // picture check with request code 1.
                errorCount ++
                view_verification.clearInputContent()
                if(errorCount > 3){
                    startActivityForResult(Intent(mContext, PicCodeActivity::class.java), 1)
                }
            }
        })

        mViewModel.oldAgentInfo.observe(this, androidx.lifecycle.Observer {
            // State 0 goes straight on, state 1 first asks the user to confirm the existing
            // binding, and state 2 opens the main screen. Any other state does nothing.
            when (it.state) {
                0 -> {
                    jumpNext()
                }
                1 -> {
                    ///旧代理账号 返回已绑定信息
                    var spUtils = SpanUtils()
                    spUtils.appendLine(it.data.userName).setForegroundColor(Color.parseColor("#FF98A0"))
                    spUtils.appendLine("手机号：${it.data.phone}")
                    // At most the first two agent entries are shown, each as name|code, and each
                    // is guarded by the list size.
                    if (it.data.listCode.isNotEmpty()) {
                        spUtils.appendLine("${it.data.listCode[0].agentName}|${it.data.listCode[0].agentCode}")
                    }
                    if(it.data.listCode.size >= 2){
                        spUtils.appendLine("${it.data.listCode[1].agentName}|${it.data.listCode[1].agentCode}")
                    }
                    // Confirming continues to set the password. Declining closes this screen.
                    ComToastDialog.newInstance("您当前绑定信息", spUtils.create())
                        .setOnResponseListener(object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if(data){
                                    jumpNext()
                                }else{
                                    finish()
                                }
                            }
                        })
                        .show(supportFragmentManager)
                }
                2 -> {
                    startActivity(Intent(this@MobileCodeActivity, MainActivity::class.java))
                }
            }
        })
    }

    // Shared by the validation and agent-info paths whenever a check passes without needing more
    // steps.
    fun jumpNext() {
        SetPassActivity.start(mContext, phone, isForget, isWeChat, tid, uid)
    }


    private fun startTimer() {
        // Cancelling first ensures only one countdown ever runs, even when the code is resent.
        timer?.cancel()
        timer = object : CountDownTimer(count * 1000, 1000) {
            // The button is disabled on every tick. This disabled state is what the SMS/voice
            // switch handlers test. Integer division truncates the display, so 42500 ms left shows
            // 42s.
            override fun onTick(millisUntilFinished: Long) {
                tv_get_code.setTextColor(Color.parseColor("#FFB5BB"))
                tv_get_code.setBackgroundResource(R.drawable.bg_dialog_sure_stroke)
                tv_get_code.isEnabled = false

                if(type == 2){
                    tv_get_code.text = String.format("请稍后${millisUntilFinished / 1000}s")
                }else{
                    tv_get_code.text = String.format("回拨中${millisUntilFinished / 1000}s")
                }
            }

            // Re-enables the button and sets a resend label that matches the current channel.
            override fun onFinish() {
                timer?.cancel()
                timer = null
                tv_get_code.isEnabled = true
                tv_get_code.setBackgroundResource(R.drawable.bg_dialog_sure)
                tv_get_code.setTextColor(Color.WHITE)

                if(type == 2){
                    tv_get_code.text = "重新获取"
                }else{
                    tv_get_code.text = "重新回拨"
                }
            }
        }.start()
    }

    // Cancelling here stops ticks that would otherwise touch views after destruction.
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    override fun deleteContent() {
    }

    // Validates automatically only when exactly six characters are entered. Shorter input waits
    // for the next button.
    override fun inputComplete() {
        if(view_verification.inputContent.length == 6){
            mViewModel.validateCode(phoneCodeID, view_verification.inputContent, type.toString())
        }
    }

    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when(v.id){
            R.id.layout_back -> {
                onBackPressed()
            }
            R.id.tv_code_sms -> {
                // Switching channel is blocked while the countdown runs, so the type cannot change
                // under an active send.
                if(!tv_get_code.isEnabled){
                    showMsg("请等待倒计时结束")
                }else{
                    // Switches to SMS, swaps which switch link is visible and sends a new code
                    // right away.
                    type = 2
                    tv_get_code.text = "重新获取"
                    tv_code_call.visibility = View.VISIBLE
                    tv_code_sms.visibility = View.GONE
                    tv_code_type.text = "填写短信验证码"
                    getCode()
                }
            }
            R.id.tv_code_call -> {
                if(!tv_get_code.isEnabled){
                    showMsg("请等待倒计时结束")
                }else{
                    type = 3
                    tv_get_code.text = "重新回拨"
                    tv_code_call.visibility = View.GONE
                    tv_code_sms.visibility = View.VISIBLE
                    tv_code_type.text = "填写语音验证码"

                    getCode()
                }
            }
            // The channel switch area is revealed on the first resend. This button is disabled
            // during the countdown.
            R.id.tv_get_code -> {
                fl_code_type.visibility = View.VISIBLE
                getCode()
            }
            // Same validation as inputComplete, but it tells the user when fewer than six digits
            // are entered.
            R.id.tv_code_next ->{
                if (view_verification.inputContent.length < 6) {
                    showMsg("请输入完整验证码")
                } else {
                    mViewModel.validateCode(phoneCodeID, view_verification.inputContent, type.toString())
                }
            }
        }
    }

    private fun getCode(){
        // Past two failures, no code is sent until the picture check in PicCodeActivity returns
        // RESULT_OK.
        if (errorCount > 2) {
            startActivityForResult(Intent(mContext, PicCodeActivity::class.java), 1)
        } else {
            if(type == 2){
                mViewModel.getCode(phone, nationCode)
            }else{
                // A voice call is placed only after the image selection dialog reports true. A
                // false result sends nothing.
                openImageSelectCodeDialog (supportFragmentManager, object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if(data){
                            mViewModel.sendVoiceCode(phone, nationCode)
                        }
                    }
                })
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picture check (request 1) resets the failure count and resends the
        // code. A cancelled check leaves the count above 2.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            errorCount = 0
            getCode()
        }
    }

    companion object{
        /**
         * Every value is passed as a string extra, with "1" marking the forgot-password and WeChat
         * flows. Only phone and nationCode are required.
         */
        fun start (context: Context, phone: String, nationCode: String, isForget: String = "0", isWeChat: String = "0", uid: String = "", tid: String = ""){
            val intent = Intent()
            intent.setClass(context, MobileCodeActivity::class.java)
            intent.putExtra("phone", phone);
            intent.putExtra("nationCode", nationCode);
            intent.putExtra("isForget", isForget);
            intent.putExtra("isWeChat", isWeChat);
            intent.putExtra("uid", uid);
            intent.putExtra("tid", tid);
            context.startActivity(intent);
        }
    }
}
