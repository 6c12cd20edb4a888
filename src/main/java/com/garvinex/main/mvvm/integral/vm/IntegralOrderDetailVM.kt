/*
 * View model for a points-order detail screen that loads one order and supports cancelling it.
 * getOrderInfo fetches the order through IntegralRepository and flattens it into one mixed list on
 * listLV: a header, the goods, a footer, any express rows, and a coupon entry when a link exists.
 * The same callback posts the total text and the order state to bottomLV. Building that total also
 * stores the cash amount in payment. cancelOrder passes the repository response straight to
 * resultLV.
 */
package com.garvinex.main.mvvm.integral.vm

import androidx.lifecycle.MutableLiveData

import com.garvinex.main.R
import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.mvvm.integral.entity.IntegralOrderFooter
import com.garvinex.main.mvvm.integral.entity.IntegralOrderLookCoupon
import com.garvinex.main.mvvm.integral.entity.Order
import com.garvinex.main.mvvm.user.entity.ExpressBean
import com.garvinex.main.mvvm.user.entity.OrderHeader
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.garvinex.mvvmlib.utils.SpanUtils
import com.garvinex.mvvmlib.utils.getResourceColor
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.vm.BaseViewModel

class IntegralOrderDetailVM : BaseViewModel() {
    val listLV = MutableLiveData<List<Any>>()
    val bottomLV = MutableLiveData<Pair<CharSequence, Int>>()
    val resultLV = MutableLiveData<BaseResponse<Any?>>()

    /**
     * Holds the cash part of the last loaded order; it stays 0.0 until a load succeeds, because
     * only getPrice sets it.
     */
    var payment: Double = 0.0

    //获取订单信息
    fun getOrderInfo(orderId: String) {
        launchOnlyResult(
            { IntegralRepository.orderDetail(orderId) },
            {
                val list = mutableListOf<Any>()
                val order = it.order
                // Passed to the footer so it knows whether express rows follow it.
                val hasExpress = !order.delieve.isNullOrEmpty()
                list.add(
                    OrderHeader(
                        order.state,
                        getStateText(order.state),
                        order.userName,
                        order.phone,
                        order.address,
                        false
                    )
                )
                list.addAll(it.goods)
                list.add(
                    IntegralOrderFooter(
                        order.orderNum,
                        order.remark ?: "",
                        order.payType,
                        order.date,
                        hasExpress
                    )
                )
                if (!order.delieve.isNullOrEmpty()) {
                    // The flags are set on the response objects before mapping so the rows can
                    // read them; with a single entry, that one entry gets both flags.
                    order.delieve.first().isFirst = true
                    order.delieve.last().isLast = true
                    order.delieve.forEach { express ->
                        list.add(
                            ExpressBean(
                                express.delieveNum,
                                0,
                                isFirst = express.isFirst,
                                isLast = express.isLast
                            )
                        )
                    }
                }
                // 有链接时显示查看优惠券
                if (!it.order.miniLinkUrl.isNullOrEmpty()) {
                    list.add(IntegralOrderLookCoupon(it.order.miniLinkUrl))
                }
                listLV.value = list
                // getPrice runs here, so payment is updated whenever bottomLV is.
                bottomLV.value = Pair(getPrice(it.order), it.order.state)
            }
        )
    }

    private fun getPrice(order: Order): CharSequence {
        payment = order.orderCash
        return SpanUtils()
            .append("合计：")
            .setForegroundColor(getResourceColor(R.color.color_666666))
            .append(order.orderPoint.priceFormat2())
            .append("积分")
            .append(if (order.orderCash > 0) "+${order.orderCash.priceFormat2()}元" else "")
            .create()
    }

    fun cancelOrder(orderId: String, reason: String) {
        launchOnlyResult(
            { IntegralRepository.cancelOrder(orderId, reason) },
            successResponse = { resultLV.value = it })
    }

    /**
     * 订单状态
     * 10:待支付 20:待发货 30:待发货 40:已发货 50:已完成 99:已取消
     */
    private fun getStateText(state: Int): String = when (state.toString()) {
        "99" -> "已取消"
        "50" -> "已完成"
        "40" -> "已发货"
        "30" -> "待发货"
        "20" -> "待发货"
        else -> "待支付"
    }
}
