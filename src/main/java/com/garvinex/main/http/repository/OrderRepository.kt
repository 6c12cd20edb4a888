/*
 * Collects order-related requests over MainClient.service. These cover review and audit,
 * cancellation, details, team and personal order lists, logistics, order splitting and coupon
 * codes. Some functions add fixed arguments the caller never sees: getReviewPrice and auditOrder
 * append 1, and cancelExchange sends fixed strings to CancelOrder. Everything else forwards its
 * arguments as given and returns the BaseResponse unchanged. No state is held between calls.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.materiel.entity.ChainOrderAgentRootEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderListEntity
import com.garvinex.main.mvvm.materiel.entity.ChainOrderSplitDetailEntity
import com.garvinex.main.mvvm.materiel.entity.CouponCodeRecordEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.MaterialOrderEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderDetailEntity
import com.garvinex.main.mvvm.materiel.entity.MiOrderEntity
import com.garvinex.main.mvvm.materiel.entity.SuperCouponCodeEntity
import com.garvinex.main.mvvm.order.entity.AuditOrderResult
import com.garvinex.main.mvvm.order.entity.ExpressInfoEntity
import com.garvinex.main.mvvm.order.entity.ExpressListEntity
import com.garvinex.main.mvvm.order.entity.OrderDetailEntity
import com.garvinex.main.mvvm.order.entity.ReviewPriceBean
import com.garvinex.main.mvvm.order.entity.SuccessOrderInfoEntity
import com.garvinex.main.mvvm.order.entity.comm.OrderStateEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

object OrderRepository {

    //获取审核价格
    suspend fun getReviewPrice(
        orderId: String,
        type: Int
    ): BaseResponse<ReviewPriceBean> {
        // The third argument is always 1, and callers cannot pass any other value through this
        // function.
        return MainClient.service.getReviewPrice(orderId, type, 1)
    }

    //审核买单
    suspend fun auditOrder(
        orderId: String,
        type: Int,
        password: String,
        balance: Double,
        mixedAmount: Double,
        deductType: Int
    ): BaseResponse<AuditOrderResult> {
        // balance and mixedAmount are Doubles forwarded without rounding. The trailing constant 1
        // matches the one getReviewPrice sends.
        return MainClient.service.auditOrder(
            orderId,
            type,
            password,
            balance,
            mixedAmount,
            deductType,
            1
        )
    }

    //取消订单
    suspend fun cancelOrder(orderId: String, reason: String): BaseResponse<*> {
        // This calls the lowercase cancelOrder service method, which is a different method from
        // the capitalized CancelOrder used just below.
        return MainClient.service.cancelOrder(orderId, reason)
    }

    //取消核销
    suspend fun cancelExchange(orderId: String): BaseResponse<*> {
        // This sends orderId with an empty reason and the fixed strings "0" and "1" to
        // CancelOrder, so the caller supplies only the id.
        return MainClient.service.CancelOrder(orderId, "", "0", "1")
    }

    //取消核销
    suspend fun cancelExchangeEx(orderId: String): BaseResponse<*> {
        // This shares its label with cancelExchange but calls a separate endpoint that takes only
        // orderId and no fixed extras.
        return MainClient.service.cancelExchangeEx(orderId)
    }

    //订单详情
    suspend fun orderDetail(orderId: String, state: String): BaseResponse<OrderDetailEntity> {
        // state is a String and is forwarded as is. The caller must supply the value the service
        // expects.
        return MainClient.service.orderDetail(orderId, state)
    }

    //确认订单
    suspend fun sureOrder(orderId: String): BaseResponse<*> {
        return MainClient.service.sureOrder(orderId)
    }

    /**
     * Mi and material orders each have their own detail call with its own entity type, so the two
     * cannot be swapped.
     */
    suspend fun getMiOrderDetail(orderId: String): BaseResponse<MiOrderDetailEntity>{
        return MainClient.service.getMiOrderDetail(orderId)
    }
    suspend fun getMaterialOrderDetail(orderId: String): BaseResponse<MaterialOrderDetailEntity>{
        return MainClient.service.getMaterialOrderDetail(orderId)
    }

    /**
     * Cancelling a Mi order takes no reason, whereas materialOrderCancel below requires one.
     */
    suspend fun miOrderCancel(orderId: String): BaseResponse<*> {
        return MainClient.service.miOrderCancel(orderId)
    }

    suspend fun materialOrderCancel(orderId: String,reason:String): BaseResponse<*> {
        return MainClient.service.materialOrderCancel(orderId,reason)
    }

    //团队订单 统计
    suspend fun chainOrderStateCount(map: Map<String, Any>): BaseResponse<MutableList<OrderStateEntity>> {
        // The map is forwarded unchanged, so the same filter map can be reused for the list calls
        // that follow.
        return MainClient.service.chainOrderStateCount(map)
    }

    //团队订单 列表
    suspend fun chainOrderList(map: Map<String, Any>): BaseResponse<List<ChainOrderListEntity>> {
        // chainOrderList and myOrderList both return ChainOrderListEntity items, so one list
        // adapter can display either.
        return MainClient.service.chainOrderList(map)
    }


    //我的订单 列表
    suspend fun myOrderList(map: Map<String, Any>): BaseResponse<List<ChainOrderListEntity>> {
        return MainClient.service.myOrderList(map)
    }

    //米印兑换订单
    suspend fun miOrderList(map: Map<String, Any>): BaseResponse<MiOrderEntity>{
        // This returns a wrapper MiOrderEntity rather than a bare list, unlike the chain and
        // personal order lists.
        return MainClient.service.miOrderList(map)
    }

    //米熠兑换订单
    suspend fun materialOrderList(map: Map<String, Any>): BaseResponse<MaterialOrderEntity>{
        return MainClient.service.materialOrderList(map)
    }

    //下单成功之详情
    suspend fun successOrderInfo(orderId: String): BaseResponse<SuccessOrderInfoEntity> {
        return MainClient.service.successOrderInfo(orderId)
    }

    //获取物流信息
    suspend fun getExpressInfo(expressNum: String, expressCode: Int): BaseResponse<ExpressInfoEntity> {
        // expressCode is an Int while expressNum is a String. Both are passed through unchanged.
        return MainClient.service.getExpressInfo(expressNum, expressCode)
    }

    //获取多个快递单号的的物流信息
    suspend fun getOrderExpressList(
        orderId: String
    ): BaseResponse<MutableList<ExpressListEntity>> {
        return MainClient.service.getOrderExpressList(orderId)
    }

    //拆单
    suspend fun chainOrderSplit(orderId: String?, agentId: String): BaseResponse<Any> {
        // orderId may be null and is forwarded as null. The result is typed BaseResponse<Any>.
        return MainClient.service.chainOrderSplit(orderId, agentId)
    }

    //拆单可选代理列表
    suspend fun getSplitAgentList(
         orderId: String,
         searchStr: String,
         levelid:String,
         pageIndex: Int,
         pageSize: Int
    ): BaseResponse<ChainOrderAgentRootEntity> {
        // This delegates to chainOrderSplitAgentList. levelid is a String, and paging uses Ints.
        return MainClient.service.chainOrderSplitAgentList(orderId, searchStr, levelid, pageIndex, pageSize)
    }

    //拆单详情
    suspend fun chainOrderSplitContent(orderId: String?): BaseResponse<ChainOrderSplitDetailEntity> {
        // orderId may be null, matching chainOrderSplit.
        return MainClient.service.chainOrderSplitContent(orderId)
    }

    //获取超级优惠码
    suspend fun getSuperCouponCode(): BaseResponse<SuperCouponCodeEntity>{
        return MainClient.service.getSuperCouponCode()
    }

    //获取优惠码兑换订单列表
    suspend fun getCouponCodeOrderRecords(pageIndex: Int, pageSize: Int): BaseResponse<MutableList<CouponCodeRecordEntity>> {
        // Paging values pass straight through, and the result is a mutable list of
        // CouponCodeRecordEntity.
        return MainClient.service.getCouponCodeOrderRecords(pageIndex, pageSize)
    }
}
