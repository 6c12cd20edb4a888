/*
 * Loads puzzle exchange orders through HomeRepository and publishes the results to LiveData for
 * the UI. Each call runs inside launchOnlyResult, and its success callback writes one or more
 * LiveData fields. The page fetch posts the repository result unchanged. The detail fetch flattens
 * one order into a mixed row list: header, detail items, footer, express rows and an optional
 * words row. The state update posts a message string.
 */
package com.garvinex.main.mvvm.promotion.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.http.repository.HomeRepository
import com.garvinex.main.mvvm.promotion.entity.PuzzleExchangeOrder
import com.garvinex.main.mvvm.promotion.entity.PuzzleExpressBean
import com.garvinex.main.mvvm.promotion.entity.PuzzleOrderBean
import com.garvinex.main.mvvm.promotion.entity.WordsBean
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.main.mvvm.user.entity.OrderFooter
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.mvvmlib.vm.BaseViewModel

class PuzzleExchangeOrderVM : BaseViewModel() {
    val dataLV = MutableLiveData<PuzzleExchangeOrder>()
    val detailLV = MutableLiveData<PuzzleOrderBean>()
    val listDataLV = MutableLiveData<List<Any>>()
    val orderStateLV = MutableLiveData<String>()

    fun getExchangeOrderList(pageNum: Int, state: Int) {
        // Only the first page shows the loading dialog, so loading later pages stays quiet.
        launchOnlyResult({
            HomeRepository.getCashList(pageNum, state)
        }, { dataBean ->
            dataLV.value = dataBean
        }, isShowDialog = pageNum == 1)
    }

    fun getOrderDetail(orderId: String) {
        launchOnlyResult({
            HomeRepository.getCashOrderDetail(orderId)
        }, { orderBean ->
            val allData = mutableListOf<Any>()
            // Null contact fields become empty strings, so the header never holds null.
            allData.add(
                OrderHeader(orderBean.state, orderBean.stateTxt,
                    orderBean.userName ?: "", orderBean.phone ?: "",
                    orderBean.address ?: "", false))
            allData.addAll(orderBean.cashdateilList)
            allData.add(OrderFooter(orderBean.createTime, orderBean.cashNum))
            // Marks the first and last express entries so each row knows where it sits; a single
            // entry gets both flags.
            if (!orderBean.expressList.isNullOrEmpty()) {
                orderBean.expressList.first().isFirst = true
                orderBean.expressList.last().isLast = true
                orderBean.expressList.forEach { express: PuzzleExpressBean ->
                    val expressBean = ExpressBean(express.expressNum, 0, express.isFirst, express.isLast)
                    allData.add(expressBean)
                }
            } else {
                // With no express data, one empty placeholder row flagged both first and last is
                // added.
                allData.add(ExpressBean("", 0, true, true))
            }
            if (orderBean.wordsList.isNotEmpty()) {
                allData.add(WordsBean(orderBean.wordsList, orderBean.payment))
            }
            listDataLV.value = allData
            detailLV.value = orderBean
        })
    }

    fun updateOrderState(orderId: String, type: Int, reason: String = "") {
        launchOnlyResult({
            // On success, type 1 posts the confirm-receipt message and any other type posts the
            // cancel-order message.
            HomeRepository.updateOrderState(orderId, type, reason)
        }, successResponse = {
            if (type == 1) orderStateLV.value = "确认收货成功！" else orderStateLV.value = "取消订单成功！"
        })
    }
}
