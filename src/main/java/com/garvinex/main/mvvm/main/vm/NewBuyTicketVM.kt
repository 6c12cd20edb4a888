/*
 * Runs a ticket purchase screen. First it chains three reads, a balance, account pictures and
 * discount configs, and each result callback starts the next read and posts its data to LiveData.
 * A purchase then goes from createOrder to commonPayV2. That call sends the order to a recharge
 * pay action, hands the response to payByYiBo and raises isNeedReFetchInfo.
 */
package com.garvinex.main.mvvm.main.vm

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.main.entity.CreateOrderResult
import com.garvinex.main.mvvm.main.entity.DiscountConfig
import com.garvinex.main.mvvm.main.entity.MixedAccountPics
import com.garvinex.main.util.aliPay
import com.garvinex.main.util.getResultPayType
import com.garvinex.main.util.payByYiBo
import com.garvinex.main.util.showWePayPage
import com.garvinex.mvvmlib.vm.BaseViewModel

class NewBuyTicketVM : BaseViewModel() {
    val brandBalanceLV = MutableLiveData<Double>()
    val mixedAccountPics = MutableLiveData<List<MixedAccountPics>>()
    val ticketValuesLV = MutableLiveData<List<DiscountConfig>>()
    /**
     * Only ever set to true, in commonPayV2's result callback; this class never resets it.
     */
    var isNeedReFetchInfo: Boolean = false

    // Loads balance, then account pictures, then ticket values, one after another.
    fun getBalance() {
        launchOnlyResult({
            HomeRepository.getMixedAmount()
        }, { data ->
            brandBalanceLV.value = data
            // The pictures request starts only from the balance result callback, so the three
            // requests never overlap and run in a fixed order.
            fetchMixedAccountPics()
        }, isLastRequest = false)
    }

    private fun fetchMixedAccountPics() {
        launchOnlyResult({
            HomeRepository.getMixedAccountPics()
        }, { data ->
            mixedAccountPics.value = data
            // Ticket values load last, once the pictures result has been posted.
            getTicketValues()
        }, isLastRequest = false)
    }

    private fun getTicketValues() {
        launchOnlyResult({
            HomeRepository.getRechargeDiscountConfig()
        }, { data ->
            ticketValuesLV.value = data
        }, isShowDialog = false)
    }

    /**
     * The aliPay flag becomes the raw pay code for commonPayV2: true gives 2, false gives 1.
     */
    fun createOrder(activity: Activity, dataStr: String, aliPay: Boolean) {
        launchOnlyResult({
            HomeRepository.buyTicketCreateOrder(dataStr)
        }, { data: CreateOrderResult ->
            commonPayV2(activity, data.orderId, if (aliPay) 2 else 1)
        })
    }

    private fun buyTicketWxPay(orderId: String) {
        launchOnlyResult({
            HomeRepository.buyTicketWxPay(orderId)
        }, { data ->
            showWePayPage(data)
        })
    }

    private fun buyTicketAliPay(activity: Activity, orderId: String) {
        launchOnlyResult({
            HomeRepository.buyTicketAliPay(orderId)
        }, { data ->
            aliPay(data.data, true, activity)
        })
    }

    private fun commonPayV2(activity: Activity, orderId: String, payType: Int) {
        val action = "/TeamAgent/Recharge/PayRechargeOrder"
        // The mapped code goes both into the request and to payByYiBo, so the server order and the
        // client payment flow use the same type.
        val resultPayType = getResultPayType(payType)
        launchOnlyResult({
            HomeRepository.commonPayV2(action, orderId, resultPayType, HashMap())
        }, { data ->
            payByYiBo(resultPayType, data)
            isNeedReFetchInfo = true
        })
    }
}
