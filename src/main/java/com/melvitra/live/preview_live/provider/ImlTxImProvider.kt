/*
 * Connects the app to Tencent IM through ITXImProvider. customInit starts the SDK only in the
 * app's main process and logs in any stored user automatically. loginIm takes a longer path: it
 * fetches a user signature, registers the user through importUser, and only then calls
 * TUIUtils.login. Each step is nested in launchOnlyResult, so it starts only after the previous
 * request returns. The stored loginComplete callback and the "imLoginStatus" preference are state
 * shared across these calls.
 */
package com.melvitra.live.preview_live.provider

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.http.LiveRepository
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.arouter_provider.ITXImProvider
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.SystemUtil
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.qcloud.tuikit.tuichat.util.TUIUtils

// Placeholder: Tencent IM SDKAppID
private const val SDK_APP_ID = 0

class ImlTxImProvider : ITXImProvider {
    /**
     * Holds the callback from the latest loginIm call. A second call made before the first
     * finishes replaces it, so only the newer caller is notified.
     */
    var loginComplete: (() -> Unit)? = null
    override fun init(context: Context?) {
    }

    override fun customInit(context: Context) {
        val processName = SystemUtil.getProcessName(MDApplication.getInstance())
        val packageName: String = MDApplication.getInstance().packageName
        // Only initialise the IM SDK in the main process
        if (packageName == processName) {
            val config = V2TIMSDKConfig()
            config.logLevel = 4
            V2TIMManager.getInstance()
                .initSDK(context, SDK_APP_ID, config, object : V2TIMSDKListener() {
                    override fun onConnecting() {
                    }

                    override fun onConnectSuccess() {

                    }

                    override fun onConnectFailed(code: Int, error: String) {
                    }

                    override fun onKickedOffline() {
                        super.onKickedOffline()
                        // Posts on the "live_notify_user_im_kick_out" key when the account is
                        // forced offline. The payload is null, so observers react to the event
                        // alone.
                        LiveEventBus.get<Any>("live_notify_user_im_kick_out").post(null)
                    }
                })
            // The stored userId defaults to an empty string. An empty id skips automatic login and
            // leaves login to loginIm.
            val userId = SPUtils.get(context!!, "userId", "") as String
            if (userId.isNotEmpty()) {
                autoLogin(userId)
            }
        }
    }

    override fun loginIm(
        viewModel: BaseViewModel,
        user: String,
        token: String,
        loginComplete: () -> Unit
    ) {
        this.loginComplete = loginComplete
        // First request: the signature it returns is passed on as userSign to importUserToIm.
        viewModel.launchOnlyResult({
            getImUserSign()
        }, {
            this.importUserToIm(viewModel, user, it)
        })
    }

    private fun autoLogin(userId: String) {
        // A new BaseViewModel runs the signature request here because customInit receives no view
        // model.
        val baseViewModel = BaseViewModel()
        baseViewModel.launchOnlyResult({
            getImUserSign()
        }, { userSign ->
            //自动登录
            TUIUtils.login(userId, userSign, object : V2TIMCallback {
                // A failed automatic login removes the saved flag, so it no longer reports a
                // logged-in state.
                override fun onError(p0: Int, p1: String?) {
                    MDApplication.appContext.let {
                        SPUtils.remove(it, "imLoginStatus")
                    }
                }

                override fun onSuccess() {
                    LogUtil.d("自动im登录成功:$userSign")
                }
            })
        })
    }

    private fun importUserToIm(
        baseViewModel: BaseViewModel,
        userId: String?,
        userSign: String
    ) {
        // Registration runs before login. The returned Boolean is not read; reaching this callback
        // is what triggers loginImInternal.
        baseViewModel.launchOnlyResult({
            importUser()
        }, {
            this.loginImInternal(baseViewModel, userId, userSign)
        })
    }

    private fun loginImInternal(
        baseViewModel: BaseViewModel,
        user: String?,
        userSign: String
    ) {
        //登录IM
        TUIUtils.login(user, userSign, object : V2TIMCallback {
            // Both outcomes call loginComplete and dismiss the dialog, so the callback cannot tell
            // the caller whether login succeeded.
            override fun onError(p0: Int, p1: String?) {
                this@ImlTxImProvider.loginComplete?.let {
                    it()
                }
                baseViewModel.defUI.dismissDialog.call()
            }

            override fun onSuccess() {
                this@ImlTxImProvider.loginComplete?.let {
                    it()
                }
                MDApplication.appContext.let {
                    // Records the session as logged in; autoLogin removes this flag when it fails.
                    SPUtils.put(it, "imLoginStatus", true)
                }
                baseViewModel.defUI.dismissDialog.call()
            }
        })
    }

    override fun logoutIm() {
        TUIUtils.logout(object : V2TIMCallback {
            override fun onSuccess() {


            }

            override fun onError(code: Int, desc: String?) {

            }

        })
    }

    /**
     * These suspending wrappers let the repository calls run inside the request blocks of
     * launchOnlyResult.
     */
    private suspend fun importUser(): BaseResponse<Boolean> {
        return LiveRepository.importUserToIm()
    }

    private suspend fun getImUserSign(): BaseResponse<String> {
        return LiveRepository.getImUserSign()
    }
}
