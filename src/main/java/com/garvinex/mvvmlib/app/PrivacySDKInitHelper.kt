package com.garvinex.mvvmlib.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.garvinex.mvvmlib.arouter_provider.ITXImProvider
import com.garvinex.mvvmlib.utils.SPUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// Placeholder: WeChat open platform AppID
private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

/**
 * Starts the SDKs that may only run after the user agreed to the privacy protocol (the
 * "refreshProtocol" flag): the WeChat API and the IM SDK. Before that agreement it does nothing,
 * so it is called on every app start and again right after the agreement.
 */
object PrivacySDKInitHelper {

    fun init(application: Application) {
        if (SPUtils.get(application, MDLiveDataBusKey.REFRESH_PROTOCOL, false) != true) return
        if (MDApplication.iwxapi == null) {
            val api = WXAPIFactory.createWXAPI(application, WX_APP_ID)
            api.registerApp(WX_APP_ID)
            MDApplication.iwxapi = api
        }
        ARouter.getInstance().navigation(ITXImProvider::class.java)?.customInit(application)
    }
}
