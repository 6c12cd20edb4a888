/*
 * View model for buying tickets: it offers a fixed list of ticket amounts, loads the balance list
 * into LiveData, and starts payments. The older flow, createOrder, makes an order and then sends a
 * second request for WeChat or Alipay pay data by that order id. The newer flow, preCreateOrder,
 * gets the pay data in one request and picks the payment by payType. Every request goes through
 * launchOnlyResult with a request block and a result block.
 */
package com.garvinex.main.mvvm.main.vm

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.BrandBalance
import com.garvinex.main.mvvm.main.entity.TicketValueEntity
import com.garvinex.main.util.aliPay
import com.garvinex.main.util.showWePayPage
import com.garvinex.mvvmlib.vm.BaseViewModel

class BuyTicketVM : BaseViewModel() {

    //余额
    val brandBalanceLV = MutableLiveData<List<BrandBalance>>()

    /**
     * The JVM name is needed because a plain getTicketValues would clash with the property's own
     * getter signature.
     */
    @JvmName("ticketValuesGetter") fun getTicketValues() = ticketValues

    val ticketValues: List<TicketValueEntity>
        get() {
            // A new list is built on every read, with eight entries from 100 up to 20000, each
            // with 0 as its second value.
            var list = listOf(
                TicketValueEntity(100, 0),
                TicketValueEntity(200, 0),
                TicketValueEntity(500, 0),
                TicketValueEntity(1000, 0),
                TicketValueEntity(2000, 0),
                TicketValueEntity(5000, 0),
                TicketValueEntity(10000, 0),
                TicketValueEntity(20000, 0)
            )
            return list
        }


    fun getBalance() {
        launchOnlyResult(
            {
                HomeRepository.getBalance()
            },
            {
                brandBalanceLV.value = it
            }
        )
    }

    /*----------------------------------------- 【老接口】购买车票开始 -----------------------------------------*/
    fun createOrder(
        activity: Activity,
        brandId: Int,
        dataStr: String,
        aliPay: Boolean
    ) {
        launchOnlyResult(
            {
                HomeRepository.buyTicketCreateOrder(
                    brandId,
                    dataStr
                )
            },
            {
                // The flag picks the second request: true goes to Alipay, which needs the
                // activity, and false goes to WeChat with only the order id.
                if (aliPay) {
                    buyTicketAliPay(activity, it.orderId)
                } else {
                    buyTicketWxPay(it.orderId)
                }
            }
        )
    }

    private fun buyTicketWxPay(orderNo: String) {
        launchOnlyResult(
            { HomeRepository.buyTicketWxPay(orderNo) },
            {
                showWePayPage(it)
            }
        )
    }

    private fun buyTicketAliPay(activity: Activity, orderNo: String) {
        launchOnlyResult(
            { HomeRepository.buyTicketAliPay(orderNo) },
            { aliPay(it.data, true, activity) }
        )
    }
    /*----------------------------------------- 【老接口】购买车票结束 -----------------------------------------*/



    /*----------------------------------------- 【新接口】购买车票开始 -----------------------------------------*/
    fun preCreateOrder(
        activity: Activity, buyCount: Int, payType: Int
    ) {
        launchOnlyResult(
            { HomeRepository.buyPreTicketCreateOrder(buyCount, payType) },
            {
                // A payType of 1 takes the WeChat branch, and any other value, such as 0 or 2,
                // falls through to Alipay.
                when(payType){
                    1->{//微信
                        // If no WeChat bean comes back, no pay page opens and nothing else
                        // happens.
                        it.getJsonWechatBean()?.let { wechat -> showWePayPage(wechat) }
                    }
                    else->{    //支付宝
                        aliPay(
                           it. alipay,
                            true, activity
                        )
                    }
                }
            })

    }

    /*----------------------------------------- 【新接口】购买车票结束 -----------------------------------------*/
}
