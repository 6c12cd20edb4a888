/*
 * Exposes the group-buy zone and cash-voucher calls as suspend functions, each forwarding to
 * MainClient.service (the BASE_URL1 host) and returning its BaseResponse unchanged. Nothing here
 * catches exceptions, so network or parsing failures reach the calling coroutine. Callers must
 * build goodList strings and the groupOrderList map themselves; both are passed through as given.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.activities.entity.ExchangeGroupCreateOrder
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupConfirmOrder
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupOrderDetail
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupRedDetail
import com.garvinex.main.mvvm.activities.entity.ExchangeZoneRedGroupBalance
import com.garvinex.main.mvvm.activities.entity.GroupOrderList
import com.garvinex.main.mvvm.activities.entity.MoonCakePickUpDetail
import com.garvinex.main.mvvm.main.entity.PreCreateOrderResult
import com.garvinex.main.mvvm.order.entity.CreateOrderExchange
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetAgentOrderNumEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * Only three calls add values of their own. getBuyRedList fixes the page size at 10, so
 * getBuyRedList(3) sends (3, 10) and asks for the third ten-item page. createOrderExchangeGroup
 * and createOrderExchangeGroupEx both pass 1 between goodList and remark.
 * createOrderExchangeGroupEx also defaults remark to an empty string.
 */
object ActivityRepository {

    /**
     * 直播活动 月饼自取明细
     */
    suspend fun getMoonCakePickUpDetail(): BaseResponse<MoonCakePickUpDetail> = MainClient.service.getMoonCakePickUpDetail()

    /**
     * 团购专区商品
     */
    suspend fun getExchangeGroupGoodsList(): BaseResponse<ArrayList<ExchangeGoodsEntity>> = MainClient.service.getExchangeGroupGoodsList()

    /**
     * 获取团购现金券余额和消耗
     */
    suspend fun getRedBalance(): BaseResponse<ExchangeZoneRedGroupBalance> = MainClient.service.getRedBalance()

    /**
     * 获取团购现金券购买记录
     */
    suspend fun getBuyRedList(currentPage: Int): BaseResponse<List<ExchangeZoneGroupRedDetail>> =
        MainClient.service.getBuyRedList(currentPage, 10)

    /**
     * 获取现金券未支付
     */
    suspend fun getExchangeGroupSubtotalUnPay(): BaseResponse<GetSubtotalUnPayEntity> =
        MainClient.service.getExchangeGroupSubtotalUnPay()


    /**
     * 查询团购专区定额兑换券是否存在
     */
    suspend fun isFixedExchange(): BaseResponse<GetSubtotalUnPayEntity> = MainClient.service.isFixedExchange()

    /**
     * 生成团购专区定额兑换券
     */
    suspend fun confirmFixedExchangeOrder(goodList: String): BaseResponse<ExchangeZoneGroupConfirmOrder> =
        MainClient.service.confirmFixedExchangeOrder(goodList)

    /**
     * 提现现金券商品订单
     */
    suspend fun createOrderExchangeGroup(goodList: String, remark: String): BaseResponse<ExchangeGroupCreateOrder> =
        MainClient.service.createOrderExchangeGroup(goodList, 1, remark)

    /**
     * 团购专区定额兑换券订单详情
     */
    suspend fun getFixedExchangeOrderDetails(orderId: String): BaseResponse<ExchangeZoneGroupOrderDetail> =
        MainClient.service.getFixedExchangeOrderDetails(orderId)

    /**
     * 取消团购专区定额兑换券订单
     */
    suspend fun cancelFixedExchangeOrder(orderId: String, reasons: String): BaseResponse<Any?> =
        MainClient.service.cancelFixedExchangeOrder(orderId, reasons)

    /**
     * 团购专区定额兑换券订单列表
     */
    suspend fun groupOrderList(map: Map<String, Any>): BaseResponse<GroupOrderList> = MainClient.service.groupOrderList(map)

    /**
     * 团购专区定额兑换券支付
     */
    suspend fun payFixedExchangeOrder(orderId: String, payType: Int): BaseResponse<PreCreateOrderResult> =
        MainClient.service.payFixedExchangeOrder(orderId, payType)

    /**
     * 获取现金券订单数量
     */
    suspend fun getAgentOrderNumEx(): BaseResponse<GetAgentOrderNumEntity> = MainClient.service.getAgentOrderNumEx()

    /**
     * 生成现金券赠送订单
     */
    suspend fun createOrderExchangeGroupEx(goodList: String, remark: String = ""): BaseResponse<CreateOrderExchange> =
        MainClient.service.createOrderExchangeGroupEx(goodList, 1, remark)

}
