/*
 * Receives WeChat Pay's callback. The intent goes to the shared API object, when it is set, and
 * that object passes the answer to onResp; the activity then closes at once. A pay answer posts a
 * success or a failure message, and answers of any other type are ignored.
 */
package com.garvinex.main.wxapi

import android.app.Activity
import android.os.Bundle
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/** WeChat Pay's answer: posted on the keys AliPayUtil posts Alipay's result on. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MDApplication.iwxapi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        // Any code other than ERR_OK, a user cancel included, is posted on the failure key.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveEventBus.get<String>(MDLiveDataBusKey.PAY_WX_AND_ALIPAY).post("微信支付成功通知")
        } else {
            LiveEventBus.get<String>(MDLiveDataBusKey.PAY_WX_AND_ALIPAY_FAIL).post("微信支付失败通知")
        }
    }
}
