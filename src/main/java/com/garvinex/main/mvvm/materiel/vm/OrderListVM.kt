package com.garvinex.main.mvvm.materiel.vm

import com.garvinex.main.http.repository.ActivityRepository
import com.garvinex.main.http.repository.IntegralRepository
import com.garvinex.main.http.repository.MaterielRepository
import com.garvinex.main.http.repository.OrderRepository
import com.garvinex.main.http.repository.PreferentialRepository

/**
 * 功能:订单列表ViewModel
 */
class OrderListVM{

    //取消商品订单
    private  suspend fun cancelOrderByOrderRepository(orderId: String, cancelReason: String) = OrderRepository.cancelOrder(orderId, cancelReason)
    //取消米小铺商品订单
    private  suspend fun cancelMiOrder(orderId: String)=
        OrderRepository.miOrderCancel(orderId)
    //取消物料商品订单
    private suspend fun cancelMaterialOrder(
        orderId: String,
        cancelReason: String
    ) = OrderRepository.materialOrderCancel(orderId, cancelReason)

    //积分商城的取消订单
    private  suspend fun cancelIntegralOrder(
        orderId: String,
        cancelReason: String
    ) = IntegralRepository.cancelOrder(orderId, cancelReason)

    //定额满赠取消订单
    private suspend fun cancelFixedExchangeOrder(
        orderId: String,
        cancelReason: String
    ) =
        ActivityRepository.cancelFixedExchangeOrder(
            et_orderId = orderId,
            et_remark = cancelReason
        )

    //分销商银下单取消订单
    private suspend fun cancelPreferentialOrder(
       orderId: String,
       cancelReason: String
    ) =  PreferentialRepository.cancelPreferentialOrder(
            orderId,
            cancelReason
        )
    //零售商品取消订单
    private suspend fun cancelRetailZoneOrder(order_id: String, reason: String) = PreferentialRepository.CancelRetailZoneOrder(order_id,reason)

    //米豆预支付
    private suspend fun preMiDouPay(miDouCount: String, orderNum: String) = MaterielRepository.preMiDouPay(orderNum, miDouCount)

    //确认收货
    private  suspend fun sureOrder(orderId: String) = OrderRepository.sureOrder(orderId)

}
