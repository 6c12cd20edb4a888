/*
 * Runs the login entry screen, which offers three sign-in paths: phone number entry, WeChat, and a
 * one-key login through the UMVerify helper. Startup is a fixed chain: showProtocolDialog leads to
 * requestPermission, then initRequest, which builds the helper and auth page config and asks for a
 * login token. For phone entry, confirmBtn sends the number and nationCode to the view model, and
 * userStatusEntity picks the next screen. For WeChat, the bus observer turns the returned code
 * into weChatLogin, and weChatTokenEntity routes by mcode. For one-key login, the token listener
 * feeds aKeyLoginGetInfo, and aKeyLoginEntity either opens a binding screen or saves the login.
 */
package com.garvinex.main.mvvm.user.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_GO
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.activity.MainActivity
import com.garvinex.main.mvvm.main.dialog.RegisteredShopAgreementDialog
import com.garvinex.main.mvvm.main.entity.DicEntity
import com.garvinex.main.mvvm.user.config.AuthPageConfig
import com.garvinex.main.mvvm.user.config.BaseUIConfig
import com.garvinex.main.mvvm.user.config.OneKeyConstant
import com.garvinex.main.mvvm.user.vm.InputMobileVM
import com.garvinex.main.util.getTelJson
import com.garvinex.main.util.preWeChatLogin
import com.garvinex.main.util.showTelRegionPicker
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.main.web.ParameterEntity
import com.garvinex.mvvmlib.app.H5
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.mvvmlib.app.PrivacySDKInitHelper
import com.garvinex.mvvmlib.entity.LoginEntity
import com.garvinex.mvvmlib.permission.EasyPermission
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.hideSoftInput
import com.garvinex.mvvmlib.utils.isShouldHideKeyBoard
import com.garvinex.mvvmlib.utils.showViews
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import kotlinx.android.synthetic.main.activity_input_mobile.*

class InputMobileActivity :
    BaseViewModelActivity<InputMobileVM>(){

    // Built in initRequest with the custom-view UI type; it stays null until then, which is why
    // onResume and onDestroy check it first.
    private var mUIConfig: AuthPageConfig? = null
    // Obtained in initRequest; until then every call goes through ?. and does nothing.
    private var mUmengAuthHelper: UMVerifyHelper? = null


    // The shared title bar is hidden; the layout's own back and close views handle navigation.
    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
        multipleTitleBar.setLineVisible(false)
    }

    override fun getModelClass(): Class<InputMobileVM> {
        return InputMobileVM::class.java
    }

    // The bus observer was added with observeForever, so it is not tied to this lifecycle and must
    // be removed here by hand.
    override fun onDestroy() {
        LiveEventBus.get("meedare.wechat.code", String::class.java).removeObserver(observer)
        if (mUIConfig != null) {
            mUIConfig!!.release()
        }
        super.onDestroy()
    }


    override fun getLayout(): Int {
        return R.layout.activity_input_mobile
    }

    // The order matters: the helper must exist before BaseUIConfig.init receives it, and
    // openLoginActivity uses both. requestPermission and the permission callback reach this on
    // every branch.
    override fun initRequest() {
        super.initRequest()
        mUmengAuthHelper = UMVerifyHelper.getInstance(this@InputMobileActivity, listener)
        mUmengAuthHelper?.setAuthListener(listener)
        mUIConfig = BaseUIConfig.init(OneKeyConstant.UI_TYPE.CUSTOM_VIEW, this@InputMobileActivity, mUmengAuthHelper)
        openLoginActivity()
    }

    // Fills telDicList from the bundled region JSON for the region picker. The keyboard GO action
    // calls confirmBtn directly.
    override fun initEventAndData() {
        setStatusColor(getResourceColor(R.color.colorAccent),false,false)
        telDicList= Gson().fromJson(getTelJson(this@InputMobileActivity), object : TypeToken<ArrayList<DicEntity>>() {}.type)
        et_input_phone.setOnEditorActionListener { _, actionId, _ ->
            if(actionId==IME_ACTION_GO){
                confirmBtn()
                true
            }else{
                false
            }
        }

        // Starts the startup chain: protocol dialog, then permission check, then initRequest.
        showProtocolDialog()
    }

    // has_agree_read_phone is 0 by default, 1 after a grant and 2 after a denial. Example: denied
    // at time T and checked again at T plus 10 hours, the gap of 36,000,000 ms is below
    // 172,800,000, so no dialog is shown and initRequest runs at once.
    private fun requestPermission() {
        val  value = SPUtils.get(MDApplication.appContext, "has_agree_read_phone", 0) as Int
        val lastTime = SPUtils.get(
            MDApplication.appContext,
            "has_disagree_last_time",
            0L
        ) as Long
        // Every branch below overwrites this value.
        var showDialog = true

        if (value == 0 || value == 1) {
            showDialog = true
        } else {
            // 拒绝后 48 小时内不再弹出
            if (System.currentTimeMillis() - lastTime >= 172800000L) {
                showDialog = true
            } else {
                showDialog = false
            }
        }

        if (showDialog) {
            showPermissionDialog()
        } else {
            initRequest()
        }
    }

    // Both outcomes call initRequest, so one-key login is set up whether or not the permission is
    // granted. A denial also stores the time that requestPermission compares against.
    private fun showPermissionDialog() {
        EasyPermission.init(this@InputMobileActivity)
            .permissions(Manifest.permission.READ_PHONE_STATE)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    SPUtils.put(
                        MDApplication.appContext,
                        "has_agree_read_phone",
                        1
                    )
                    initRequest()
                } else {
                    SPUtils.put(
                        MDApplication.appContext,
                        "has_agree_read_phone",
                        2
                    )
                    SPUtils.put(MDApplication.appContext,"has_disagree_last_time",System.currentTimeMillis())
                    initRequest()
                }
            }
    }

    override fun initObserver() {
        super.initObserver()
        // Status 1 opens the password screen and 0 opens the code screen, each with the typed
        // phone and nationCode. Null or any other status does nothing.
        mViewModel.userStatusEntity.observe(this) {
            when (it?.status) {
                1 -> {
                    PassLoginActivity.start(
                        this,
                        et_input_phone?.text.toString(),
                            nationCode
                    )
                }
                0 -> {
                    MobileCodeActivity.start(this, et_input_phone?.text.toString(),nationCode)

                }
                else->{

                }
            }
        }

        // Removing the bus observer first means later codes on the bus are ignored until the
        // WeChat button registers it again. mcode 2 and 3 both open BindMobileActivity, 4 opens
        // SetPassActivity, and 1 starts MainActivity without finishing this screen.
        mViewModel.weChatTokenEntity.observe(this) {
            //授权码返回

            LiveEventBus.get("meedare.wechat.code", String::class.java).removeObserver(observer)
            when (it?.mcode) {
                1 -> {//登录
                    startActivity(MainActivity::class.java)

                }
                2 -> {
                    BindMobileActivity.start(this, it.uid, it.tid)

                }
                3 -> {
                    BindMobileActivity.start(this, it.uid, it.tid)

                }
                4->{
                    SetPassActivity.start(this@InputMobileActivity, it.phone, "0", "1", it.tid)
                }
            }
        }


        // States 1 and 2 close the auth page and hand the ids and phones to ChangeBindingActivity.
        // Any other state treats the login as complete.
        mViewModel.aKeyLoginEntity.observe(this) {
            if (it != null) {
                when (it.state) {
                    1, 2 -> {
                        mUmengAuthHelper?.quitLoginPage()
                        ChangeBindingActivity.start(
                            this,
                            userId = it.userId,
                            bindingPhone = it.agentPhone,
                            loginPhone = it.loginPhone,
                            state = it.state,
                            userInfo = it.userInfo
                        )
                    }
                    else -> {
                        aKeyLoginSuccess(it.userInfo)
                    }
                }
            }

        }
    }

    // The block runs as the callback of setUserLoginInfo: it shows a toast, opens MainActivity,
    // closes the auth page and finishes this screen.
    private fun aKeyLoginSuccess(loginInfo: LoginEntity?) {
        MDConfig.setUserLoginInfo(mViewModel, loginInfo) {
            ToastUtil.shortShow("登录成功")
            startActivity(MainActivity::class.java)
            mUmengAuthHelper?.quitLoginPage()
            finish()
        }
    }

    // The WeChat, input-login and one-key actions each require the agreement checkbox; without it
    // they show login_agreement_toast and return.
    override fun clickButtonActivity(v: View) {
        super.clickButtonActivity(v)

        when (v.id) {
            R.id.layout_back -> {
                onBackPressed()
            }
            R.id.tv_login_protocol -> {
                ApplyStoreWebActivity.start(ParameterEntity(getMContext(), h5Type = H5.USER_AGREEMENT.id, needLogin = false, isShowTitle = false))
            }
            R.id.tv_out_use -> {
                startActivity(OutOfUseMobileActivity::class.java)
            }
            R.id.layout_wx_login -> {
                if(!checkbox.isChecked){
                    val str = getString(R.string.login_agreement_toast)
                    showMsg(str)
                    return
                }
                // The observer is registered forever before the WeChat request. It is removed when
                // the token result arrives, or when the screen is destroyed.
                LiveEventBus.get("meedare.wechat.code", String::class.java).observeForever(observer)
                preWeChatLogin()
            }
            R.id.tv_input_login -> {
                if(!checkbox.isChecked){
                    val str = getString(R.string.login_agreement_toast)
                    showMsg(str)
                    return
                }
               confirmBtn()
            }
            R.id.layout_close_login -> {
                mUmengAuthHelper?.quitLoginPage()
                startActivity(MainActivity::class.java)
                finish()
            }
            // A picked item with a null value falls back to "86". The label then reads, for
            // example, "+86".
            R.id.tv_nationCode->{
                showTelRegionPicker(this@InputMobileActivity,telDicList){_,item->
                    nationCode=item.value?:"86"
                    tv_nationCode.text = String.format("+"+ nationCode)
                }
            }
            // Reconfigures the auth page and requests a fresh token, just as initRequest does.
            R.id.layout_a_key_login->{
                if(!checkbox.isChecked){
                    val str = getString(R.string.login_agreement_toast)
                    showMsg(str)
                    return
                }
                openLoginActivity(1)
            }

        }

    }

    // The token result does not come back here; it arrives asynchronously through listener. The
    // 5000 value is passed to getLoginToken as its timeout argument.
    private fun openLoginActivity(type: Int = 0) {
        if (mUIConfig != null) {
            mUIConfig!!.configAuthPage()
        }
        mUmengAuthHelper?.getLoginToken(this, 5000)
        showViews(contentView)
    }

    // The result comes back through aKeyLoginEntity in initObserver.
    private fun requestAKeyLoginInfo(token: String){
        mViewModel.aKeyLoginGetInfo(token)
    }

    // An empty field only shows a message. Otherwise the result comes back through
    // userStatusEntity.
    private fun confirmBtn() {
        if (TextUtils.isEmpty(et_input_phone.text)) {
            showMsg("请输入手机号")
            return
        }
        mViewModel.getUserStatus(et_input_phone?.text.toString(),nationCode)
    }

    // On every resume, a non-empty phone saved under "phone" replaces whatever is in the field.
    // The resume call is then forwarded to the auth page config.
    override fun onResume() {
        super.onResume()
        var phone =
            SPUtils.get(
                MDApplication.appContext,
                "phone", ""
            ) as String
        if (phone.isNotEmpty()) {
            et_input_phone.setText(phone)
        }
        if (mUIConfig != null) {
            mUIConfig!!.onResume()
        }
    }


    // Reusing this activity with a new intent clears the agreement checkbox, so the user must tick
    // it again.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkbox.isChecked =false

    }


    // Only ACTION_DOWN is checked, and the keyboard is hidden when isShouldHideKeyBoard says so.
    // The event is always passed on to super.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyBoard(currentFocus, ev)) {
                hideSoftInput(currentFocus?.windowToken, this)//隐藏键盘
            }
        }

        return super.dispatchTouchEvent(ev)
    }



    // The refreshProtocol flag makes the dialog appear only until it is first dismissed.
    // Dismissing sets the flag, initialises the privacy-gated SDKs and continues to
    // requestPermission; disagreeing finishes the screen.
    private fun showProtocolDialog(){
        var hasRefresh = SPUtils.get(MDApplication.appContext, "refreshProtocol",false) as Boolean
        if(!hasRefresh){
            RegisteredShopAgreementDialog.newInstance(H5.USER_AGREEMENT.id).
            setOnClickListener {
            }.setOnDismissBlock{
                SPUtils.put(MDApplication.appContext,"refreshProtocol",true)
                PrivacySDKInitHelper.init(MDApplication.getInstance())

                requestPermission()
            }
                    .setIfShowDisagree(true)
                    .setOnDisAgreeBlock{
                        finish()
                    }
                    .show(supportFragmentManager)
        }else{
            requestPermission()
        }


    }

    // The same instance is passed to getInstance and setAuthListener.
    val listener = object : UMTokenResultListener {
        // Code 600001 is ignored. Code 600000 carries the token: the auth page is closed and the
        // token, or an empty string, is sent to the view model. A msg equal to the fixed
        // already-open text only closes the page, and anything else shows msg.
        override fun onTokenSuccess(jsonStr: String) {
            var tokenRet: UMTokenRet? = null
            try {
                tokenRet = GsonUtil.toJsonObject(jsonStr, UMTokenRet::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            tokenRet!!.let {
                if ("600001" == it.code) {
                    // 不处理
                } else if ("600000" == it.code) {
                    val token =
                        it.token
                    // runOnUiThread makes quitLoginPage run on the UI thread, whichever thread
                    // delivers this callback.
                    runOnUiThread { mUmengAuthHelper?.quitLoginPage() }
                    requestAKeyLoginInfo(token?:"")
                } else if ("授权页已存在，不能再次拉起" == it.msg) {
                    runOnUiThread { mUmengAuthHelper?.quitLoginPage() }
                } else {
                    showMsg(it.msg?:"")
                }
            }
            LogUtil.d("onTokenSuccess :${tokenRet?.code}")
        }

        // The finally block closes the auth page whether or not parsing succeeds. If tokenRet is
        // null, both comparisons are true, so an empty message is shown.
        override fun onTokenFailed(jsonStr: String) {
            LogUtil.d("onTokenFailed :$jsonStr")
            var tokenRet: UMTokenRet? = null
            try {
                tokenRet = GsonUtil.toJsonObject(jsonStr, UMTokenRet::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mUmengAuthHelper?.quitLoginPage()
            }
            if ("700000" != tokenRet?.code && "700001" != tokenRet?.code) {
                showMsg(tokenRet?.msg?:"")
            }
        }
    }



    // Because it is lazy, the same Observer instance goes to observeForever and removeObserver,
    // which lets the removal match the registration.
    private val observer by lazy {
        Observer<String> { data ->
            mViewModel.weChatLogin(data)

        }
    }

    // Filled in initEventAndData and read only by the region picker.
    private var telDicList: ArrayList<DicEntity> = arrayListOf()
    // Changed only by the region picker, and sent with the phone to getUserStatus and the next
    // screens.
    private var nationCode = "86"
}
