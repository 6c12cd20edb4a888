package com.garvinex.main.mvvm.order.entity

/**
 *交换订单信息
 */
data class CreateOrderExchange(
        val orderId: String,
        val agentOrderId: String
)
