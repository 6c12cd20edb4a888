/*
 * Receives WeChat's callback for a login or a share. onCreate hands the intent to the shared API
 * object, when it is set, and that object passes the answer to onResp; the activity then closes at
 * once. An auth code is posted as text, and a share is posted as its error code.
 */
package com.garvinex.main.wxapi

import android.app.Activity
import android.os.Bundle
import com.garvinex.mvvmlib.app.MDApplication
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** WeChat's answer to a login/authorization or a share: the auth code and the share's success go out on LiveEventBus. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MDApplication.iwxapi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Cancelled or failed answers post nothing, so listeners hear only of success.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) return
        when (resp) {
            is SendAuth.Resp -> LiveEventBus.get("meedare.wechat.code", String::class.java).post(resp.code)
            is SendMessageToWX.Resp -> LiveEventBus.get<Any>("meedare.share.code").post(resp.errCode)
        }
    }
}
