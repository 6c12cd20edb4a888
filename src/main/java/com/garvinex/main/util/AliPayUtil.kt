/*
 * Runs an Alipay PayTask off the main thread and reports the outcome on the main dispatcher,
 * either to a caller-supplied callback or, when none is given, by toast and a LiveEventBus event.
 */
package com.garvinex.main.util

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.mvvmlib.utils.ToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun aliPay(
    orderInfo: String,
    isShowPayLoading: Boolean = true,
    activity: Activity,
    callback: AliPayResultCallback?=null
) {
    // payV2 is a blocking call, so it runs on the IO dispatcher, and this scope is not tied to any
    // lifecycle.
    CoroutineScope(Dispatchers.IO).launch {
        val alipay = PayTask(activity)
        val payV2 = alipay.payV2(orderInfo, isShowPayLoading)
        withContext(Dispatchers.Main) {
            if (null!=callback) {
                callback.aliPayResult(payV2)
            }else{
                // Only the status string "9000" counts as success, and any other status, a missing
                // key included, takes the failure branch.
                if (payV2["resultStatus"] == "9000") {
                    ToastUtil.shortShow("支付成功")
                    LiveEventBus.get<String>("COMMAND_PAY_BY_WX").post("支付宝支付成功通知")
                } else {
                    ToastUtil.shortShow("支付失败")
                    LiveEventBus.get<String>("COMMAND_PAY_BY_WX_FAIL").post("支付宝支付失败通知")
                }
            }
        }
    }
}
