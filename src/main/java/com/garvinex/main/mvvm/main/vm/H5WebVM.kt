/*
 * Turns payment requests from the web page into server order calls, then hands the server's reply
 * to the Alipay, WeChat Pay or payByYiBo helpers. Each pay method reads an id and payType from a
 * string map and calls launchOnlyResult with two lambdas: a HomeRepository request, and a handler
 * that receives that request's result. The only state held is mdConfigList, which getConfigInfo
 * fills for observers. The pay methods share no state and need no call order.
 */
package com.garvinex.main.mvvm.main.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.user.entity.MDConfigBean
import com.garvinex.main.util.aliPay
import com.garvinex.main.util.getResultPayType
import com.garvinex.main.util.payByYiBo
import com.garvinex.main.util.showWePayPage
import com.garvinex.main.web.ApplyStoreWebActivity
import com.garvinex.mvvmlib.utils.ToastUtil
import com.garvinex.mvvmlib.vm.BaseViewModel

class H5WebVM : BaseViewModel() {
    /**
     * Only getConfigInfo's result handler sets this value.
     */
    val mdConfigList = MutableLiveData<List<MDConfigBean>>()
    /**
     * The property already has a JVM getter named getMdConfigList, so this function needs its own
     * JvmName to avoid a signature clash.
     */
    @JvmName("mdConfigListGetter") fun getMdConfigList() = mdConfigList

    fun getConfigInfo() {
        launchOnlyResult({
            HomeRepository.getConfigInfo()
        }, {
            // Unlike most requests here, this one passes isShowDialog = false; the pay requests in
            // puzzlePay do the same.
            mdConfigList.value = it
        }, isShowDialog = false)
    }

    fun getRechargeActivityCreateOrder(
        activity: Activity,
        map: Map<String, String>
    ) {
        launchOnlyResult(
            {
                HomeRepository.rechargeActivityCreateOrder(map)
            },
            {
                // Only the exact string "2" selects Alipay. Any other value, including a missing
                // payType, takes the WeChat path, and nothing happens if getJsonWechatBean returns
                // null.
                if (map["payType"] == "2") {
                    aliPay(it.alipay, true, activity)
                } else {
                    it.getJsonWechatBean()?.let { it1 ->
                        showWePayPage(it1)
                    }
                }
            }
        )
    }

    fun aKeyRegisterAliPay(
        activity: Activity,
        map: Map<String, String>
    ) {
        launchOnlyResult({
            HomeRepository.aKeyRegisterAliPay(map)
        }, {
            if (map["payType"] == "2") {
                aliPay(it.alipay, true, activity)
            } else {
                it.getJsonWechatBean()?.let { it1 ->
                    showWePayPage(it1)
                }
            }
        })
    }

    fun getSignUpActivityPay(
        activity: Activity,
        map: Map<String, String>
    ) {
        // A missing applyId returns quietly, with no request and no message.
        val applyId = map["applyId"] ?: return
        // The branch is chosen before the request and picks one of two endpoints, instead of
        // choosing after the reply as the two methods above do.
        if (map["payType"] == "2") {
            launchOnlyResult(
                { HomeRepository.getHeroCompetitionAliPay(applyId) },
                {
                    aliPay(it.data, true, activity)
                }
            )
        } else {
            launchOnlyResult(
                { HomeRepository.getHeroCompetitionWechatPay(applyId) },
                {
                    showWePayPage(it)
                }
            )
        }
    }

    fun puzzlePay(
        activity: Activity,
        map: Map<String, String>,
        action: String
    ) {
        // The action argument is forwarded to both repository calls.
        val applyId = map["applyId"] ?: return
        if (map["payType"] == "2") {
            launchOnlyResult(
                { HomeRepository.puzzleAliPay(applyId, action) },
                {
                    aliPay(it.data, true, activity)
                },
                isShowDialog = false
            )
        } else {
            launchOnlyResult(
                { HomeRepository.puzzleWechatPay(applyId, action) },
                {
                    showWePayPage(it)
                },
                isShowDialog = false
            )
        }
    }

    fun postageUnSuccess(map: Map<String, String>) {
        launchOnlyResult({
            // Missing keys are sent as empty strings, and the success handler does nothing.
            HomeRepository.postageUnsuccess(map["applyId"] ?: "", map["payType"] ?: "")
        }, {
            // 返回成功
        })
    }

    /**
     * 易播支付 V2
     */
    fun commonPayV2(activity: ApplyStoreWebActivity, url: String, data: Map<String, String>, action: String) {
        // A missing orderId returns silently, but an empty or missing payType shows a toast before
        // returning.
        val applyId =
            data["orderId"] ?: return
        val payType = data["payType"] ?: ""
        if (payType.isEmpty()) {
            ToastUtil.show("缺少支付类型参数")
            return
        }
        // A non-numeric payType makes toInt throw NumberFormatException before any request. The
        // same resultPayType goes to both the request and payByYiBo, so the two always agree.
        val resultPayType = getResultPayType(payType.toInt())
        val mapParams: java.util.HashMap<String, Any> = HashMap()
        // sourceType 1 is the only extra parameter sent with the request.
        mapParams["sourceType"] = 1
        launchOnlyResult(
            { HomeRepository.commonPayV2(url, applyId, resultPayType, mapParams) },
            {
                payByYiBo(resultPayType, it)
            }
        )
    }

    /**
     * 爆品专区支付
     */
    fun explosivePay(activity: ApplyStoreWebActivity, data: Map<String, String>, action: String) {
        val applyId =
            data["orderId"] ?: return
        val payType = data["payType"] ?: ""
        if (payType.isEmpty()) {
            ToastUtil.show("缺少支付类型参数")
            return
        }
        val resultPayType = getResultPayType(payType.toInt())
        // This method is the commonPayV2 flow with a fixed endpoint path in place of a
        // caller-supplied url.
        val url = "/GroupBuy/OnlineCourse/PrePayCourseOrder"
        val map: java.util.HashMap<String, Any> = HashMap()
        map["sourceType"] = 1
        launchOnlyResult(
            { HomeRepository.commonPayV2(url, applyId, resultPayType, map) },
            {
                payByYiBo(resultPayType, it)
            }
        )
    }

    /**
     * 新品直通车支付
     */
    fun newTravelPay(activity: ApplyStoreWebActivity, data: Map<String, String>, action: String) {
        val applyId =
            data["orderId"] ?: return
        val payType = data["payType"] ?: ""
        if (payType.isEmpty()) {
            ToastUtil.show("缺少支付类型参数")
            return
        }
        // The raw parsed payType is sent without going through getResultPayType. After the reply,
        // 2 selects Alipay and any other value selects WeChat Pay.
        launchOnlyResult(
            { HomeRepository.newTravelPay(applyId, payType.toInt(), 1) },
            {
                if (payType.toInt() == 2) {
                    aliPay(it.alipay, true, activity)
                } else {
                    it.getJsonWechatBean()?.let { it1 ->
                        showWePayPage(it1)
                    }
                }
            }
        )
    }

    /**
     * 零售专区支付v2
     */
    fun retailPay(activity: ApplyStoreWebActivity, data: Map<String, String>) {
        val orderId =
            data["orderId"] ?: return
        val payType = data["payType"] ?: ""
        if (payType.isEmpty()) {
            ToastUtil.show("缺少支付类型参数")
            return
        }
        val resultPayType = getResultPayType(payType.toInt())
        launchOnlyResult(
            {
                // The extra-parameter map is empty here, so no sourceType is sent, unlike the
                // other two commonPayV2 callers.
                HomeRepository.commonPayV2(
                    "/OrderGoods/RetailZone/PayRetailZoneOrder",
                    orderId,
                    resultPayType,
                    HashMap()
                )
            },
            {
                payByYiBo(resultPayType, it)
            }
        )
    }
}
