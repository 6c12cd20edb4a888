/*
 * Forwards the integral mall's goods, checkout, payment and order calls to MainClient.service and
 * returns each BaseResponse untouched. No state is kept between calls. The checkout steps
 * (integralConfirmOrderInfo, integralCreateOrder, integralPay) are linked only by the values the
 * caller carries from one response into the next request.
 */
package com.garvinex.main.http.repository

import com.garvinex.main.http.MainClient
import com.garvinex.main.mvvm.integral.entity.ConfirmOrderInfo
import com.garvinex.main.mvvm.integral.entity.CreateOrderInfo
import com.garvinex.main.mvvm.integral.entity.IntegralGoodBean
import com.garvinex.main.mvvm.integral.entity.IntegralInTimeBean
import com.garvinex.main.mvvm.integral.entity.IntegralMallEntity
import com.garvinex.main.mvvm.integral.entity.IntegralOrderInfo
import com.garvinex.main.mvvm.main.entity.PreCreateOrderResult
import com.garvinex.main.mvvm.materiel.entity.IntegralOrderEntity
import com.garvinex.mvvmlib.http.base.BaseResponse

/**
 * 积保夕
 */
object IntegralRepository {

    //获取所有积保夕专区商品
    suspend fun getIntegralGoods(): BaseResponse<IntegralMallEntity> {
        return MainClient.service.getAllExchangeGoods()
    }

    //获取积保夕商品详情
    suspend fun getExchangeGoodsDetail(goodCode: String): BaseResponse<IntegralGoodBean> {
        return MainClient.service.getExchangeGoodsDetail(goodCode)
    }

    //积保夕结算信息
    suspend fun integralConfirmOrderInfo(
        data: String
    ): BaseResponse<ConfirmOrderInfo> {
        // data is an already-built String sent as is. The caller is responsible for its format.
        return MainClient.service.integralConfirmOrderInfo(data)
    }

    //提交订单
    suspend fun integralCreateOrder(map: Map<String, Any?>): BaseResponse<CreateOrderInfo> {
        // Map values may be null here. In contrast, integralOrderList requires non-null values.
        return MainClient.service.integralCreateOrder(map)
    }

    //支付
    suspend fun integralPay(orderId: String, payType: Int): BaseResponse<PreCreateOrderResult> {
        return MainClient.service.integralPay(orderId, payType)
    }

    //订单详情
    suspend fun orderDetail(orderId: String): BaseResponse<IntegralOrderInfo> {
        return MainClient.service.integralOrderDetail(orderId)
    }

    //取消订单
    suspend fun cancelOrder(orderId: String, reason: String): BaseResponse<*> {
        // This uses the integral-specific integralCancelOrder endpoint, not the cancelOrder used
        // by OrderRepository.
        return MainClient.service.integralCancelOrder(orderId,reason)
    }


    //订单列表
    suspend fun integralOrderList(map: Map<String, Any>): BaseResponse<IntegralOrderEntity> {
        // The map type forbids null values, so optional filters must be left out of the map rather
        // than set to null.
        return MainClient.service.integralOrderList(map)
    }

    //是否在积保夕活动时间
    suspend fun integralIsInActiveTime(): BaseResponse<IntegralInTimeBean> {
        return MainClient.service.isInActiveTime()
    }
}
