/*
 * A screen for changing the phone number an account is bound to. It sets up two code-sending
 * widgets, one for the bound phone and one for the login phone, and each asks the view model for a
 * verification code. The shared field type records which widget made the latest request, so the
 * single code observer stores the returned codeID in codeId or codeIds and notifies the matching
 * widget. confirmChange sends both ids and both typed codes to updateAccount. A non-null
 * loginEntity then completes the login through aKeyLoginSuccess.
 */
package com.garvinex.main.mvvm.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.user.vm.ChangeBindingVM
import com.garvinex.main.util.openImageSelectCodeDialog
import com.garvinex.main.widget.SendCodeBindingView
import com.garvinex.main.widget.VerificationCodeView
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.commdialog.ResponseListener
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.umeng.umverify.UMVerifyHelper

/**
 * 更换绑定号码
 */
class ChangeBindingActivity : BaseViewModelActivity<ChangeBindingVM>() {
    /**
     * codeID from the latest code response for the bound phone (type 1), sent as "codeId".
     */
    private var codeId = 0
    /**
     * codeID from the latest code response for the login phone (type 2), sent as "codeIds".
     */
    private var codeIds = 0
    /**
     * Set when a widget requests a code (1 bound, 2 login) and read when the response arrives in
     * initObserver.
     */
    private var type = 1
    /**
     * The title bar is hidden; the layout's own iv_back is handled in clickButtonActivity.
     */
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    companion object {
        /**
         * The extra keys must match those read later in initEventAndData, dealDialog and
         * confirmChange. state defaults to 0, so the prompt dialog appears only when a caller
         * passes 2.
         */
        fun start(
            context: Context,
            userId: String,
            bindingPhone: String,
            loginPhone: String,
            state: Int = 0,
            userInfo: LoginEntity? = null
        ) {
            val intent = Intent()
            intent.setClass(context, ChangeBindingActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("bindingPhone", bindingPhone)
            intent.putExtra("loginPhone", loginPhone)
            intent.putExtra("state", state)
            intent.putExtra("userInfo", userInfo)
            context.startActivity(intent)
        }
    }
    override fun getModelClass() = ChangeBindingVM::class.java

    override fun getLayout() = R.layout.activity_change_binding

    override fun initEventAndData() {
        findViewById<TextView>(R.id.tv_equal_phone).text = intent.getStringExtra("bindingPhone")
        // If the bindingPhone extra is missing, `?: return` leaves the method, so the login widget
        // and dealDialog are never set up.
        findViewById<SendCodeBindingView>(R.id.code_view_binding).build(this).setDesc("店铺系统绑定号：")
            .setPhone(intent.getStringExtra("bindingPhone") ?: return)
            .setSendPhoneCodeCallBack(object : SendCodeBindingView.SendPhoneCodeCallBack {
                // A voice code is requested only after the image dialog reports true. An SMS code
                // is requested at once.
                override fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
                    type = 1
                    if (isVoiceCode) {
                        openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                                }
                            }
                        })
                    } else {
                        mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                    }
                }

            })
        // Same flow as the bound-phone widget, but it marks requests as type 2.
        findViewById<SendCodeBindingView>(R.id.code_view_login).build(this).setDesc("您的登录号码：")
            .setPhone(intent.getStringExtra("loginPhone") ?: return)
            .setSendPhoneCodeCallBack(object : SendCodeBindingView.SendPhoneCodeCallBack {
                override fun sendPhoneCode(isVoiceCode: Boolean, phone: String, nationCode: String) {
                    type = 2
                    if (isVoiceCode) {
                        openImageSelectCodeDialog(supportFragmentManager, object : ResponseListener<Boolean> {
                            override fun response(data: Boolean) {
                                if (data) {
                                    mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                                }
                            }
                        })
                    } else {
                        mViewModel.sendPhoneCode(isVoiceCode, phone, nationCode)
                    }
                }
            })
        // Runs last, so both widgets exist before layout_change may be shown.
        dealDialog()
    }

    private fun dealDialog() {
        // A missing extra reads as -1, which takes the else branch and shows the change layout
        // directly.
        if (intent.getIntExtra("state", -1) == 2) {
            val spUtils = SpanUtils()
            spUtils.append("登录号码为")
                .appendLine(intent.getStringExtra("loginPhone") ?: return)
                .setForegroundColor(Color.parseColor("#FFFF98A0"))
            spUtils.append("店铺系统号码为")
                .appendLine(intent.getStringExtra("bindingPhone") ?: return)
                .setForegroundColor(Color.parseColor("#FFFF98A0"))
            spUtils.append("为了您的店铺系统信息准确稳定，需将您的登录号码统一为店铺系统号码")
            // The dialog cannot be cancelled and its close button is hidden, so the user must pick
            // one of the two buttons. True logs in with the passed userInfo, and false reveals
            // layout_change.
            ComToastDialog.newInstance("提示", spUtils.create(), "再想想", "确认修改")
                .setCanCancel(false)
                .hideClose(true)
                .setOnResponseListener(object : ResponseListener<Boolean> {
                    override fun response(data: Boolean) {
                        if (data) {
                            aKeyLoginSuccess(intent.getSerializableExtra("userInfo") as LoginEntity)
                        } else {
                            showViews(findViewById(R.id.layout_change))
                        }
                    }
                })
                .show(supportFragmentManager)
        } else {
            showViews(findViewById(R.id.layout_change))
        }
    }


    /**
     * Stores the login info through MDConfig. Only in its callback does it open MainActivity,
     * close the UMVerify login page and finish this screen.
     */
    private fun aKeyLoginSuccess(loginInfo: LoginEntity) {
        MDConfig.setUserLoginInfo(mViewModel, loginInfo) {
            startActivity(MainActivity::class.java)
            UMVerifyHelper.getInstance(this, null).quitLoginPage()
            finish()
        }
    }


    override fun initObserver() {
        super.initObserver()
        // Example: tapping send on the login widget sets type to 2, so the response's codeID goes
        // to codeIds and code_view_login.dealSendResult runs.
        mViewModel.sndPhoneCodeEntity.observe(this) {
            if (type == 1) {
                codeId = it.codeID
                findViewById<SendCodeBindingView>(R.id.code_view_binding).dealSendResult()
            } else {
                codeIds = it.codeID
                findViewById<SendCodeBindingView>(R.id.code_view_login).dealSendResult()
            }
        }
        // Null emissions are ignored, and only a non-null entity triggers the login.
        mViewModel.loginEntity.observe(this) {
            it?.let {
                aKeyLoginSuccess(it)
            }
        }
    }
    /**
     * The base handler runs first, then this screen's own buttons are handled.
     */
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)
        when (v.id) {
            R.id.tv_confirm_change -> confirmChange()
            R.id.iv_back -> finish()
        }
    }

    private fun confirmChange() {
        // Both code inputs need at least 6 characters. The first one that fails shows the message
        // and stops the request.
        if (findViewById<SendCodeBindingView>(R.id.code_view_binding).findViewById<VerificationCodeView>(R.id.et_code).inputContent.length < 6) {
            showMsg("请输入正确的验证码")
            return
        }
        if (findViewById<SendCodeBindingView>(R.id.code_view_login).findViewById<VerificationCodeView>(R.id.et_code).inputContent.length < 6) {
            showMsg("请输入正确的验证码")
            return
        }


        var map = mutableMapOf<String, Any>()
        // If userId or bindingPhone is missing, the method returns silently and sends no request.
        map["userId"] = intent.getStringExtra("userId") ?: return
        map["phone"] = intent.getStringExtra("bindingPhone") ?: return

        map["codeId"] = codeId
        map["code"] = findViewById<SendCodeBindingView>(R.id.code_view_binding).findViewById<VerificationCodeView>(R.id.et_code).inputContent

        map["codeIds"] = codeIds
        map["codes"] = findViewById<SendCodeBindingView>(R.id.code_view_login).findViewById<VerificationCodeView>(R.id.et_code).inputContent

        // The result comes back through the loginEntity observer set up in initObserver.
        mViewModel.updateAccount(map)
    }
}
