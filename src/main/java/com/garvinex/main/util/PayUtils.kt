/*
 * Maps payment types and launches the matching flow: the WeChat SDK for 1, Alipay for 2, and YiBao
 * flows for 3 and 4. getResultPayType moves choices onto the YiBao types unless
 * MDConfig.openOriginalWxAliPay is set, and payByYiBo reads the matching bean from the pre-create
 * result.
 */
package com.garvinex.main.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.garvinex.main.mvvm.main.entity.PreCreateOrderYiBoResult
import com.garvinex.main.mvvm.order.entity.WeYiBaoPayBean
import com.garvinex.mvvmlib.app.AppManager
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.app.MDConfig
import com.garvinex.main.mvvm.order.entity.WePayBean
import com.tencent.mm.opensdk.modelpay.PayReq

fun getResultPayType(payType: Int): Int {
    return if (MDConfig.openOriginalWxAliPay) {
        payType
    } else {
        // With the flag off, 2 maps to 4 and every other value, including 1, maps to 3.
        if (payType == 2) {
            4
        } else {
            3
        }
    }
}
fun payByYiBo(payType: Int, result: PreCreateOrderYiBoResult) {
    when (payType) {
        1 -> {
            result.getJsonWechatBean()?.let {
                showWePayPage(it)
            }
        }
        2 -> {
            val currentActivity = AppManager.getAppManager().currentActivity()
            aliPay(result.getJsonAlipayBean(), activity = currentActivity)
        }
        3 -> {
            result.getJsonYiBaoWechatBean()?.let {
                shareMiniProgram(it.prePayTn, it.miniProgramOrgId, true)
            }
        }
        4 -> {
            val aliBean = result.getJsonYiBaoAlipayBean()
            alipayYiBao(aliBean)
        }
    }
}

fun alipayYiBao(aliBean: WeYiBaoPayBean?) {
    if (aliBean != null) {
        val resultStr = aliBean.prePayTn
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resultStr))
        val activity: Activity = AppManager.getAppManager().currentActivity()
        // The pay URI is opened in a new task that clears any existing task it starts into.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }
}

/**
 * 调起微信支付
 */
fun showWePayPage(bean: WePayBean) {
    // Returns silently when isWXAppInstall reports false, and no request is sent.
    if (!isWXAppInstall()) {
        return
    }
    val req = PayReq()
    req.appId = bean.appid
    req.partnerId = bean.partnerid
    req.prepayId = bean.prepayid
    req.packageValue = bean.packageNm
    req.nonceStr = bean.nonceStr
    req.timeStamp = bean.timeStamp
    req.sign = bean.sign
    MDApplication.iwxapi.sendReq(req)
}

/**
 * The JvmName keeps this extension from clashing on the JVM with showWePayPage(WePayBean), since
 * both compile to the same static signature.
 */
@JvmName("showWePayPageOf")
fun WePayBean.showWePayPage() = showWePayPage(this)
