/*
 * Immutable record of an order id, order number and cash-pay flag.
 */
package com.garvinex.main.mvvm.integral.entity

data class CreateOrderInfo (
    val orderId: Int,
    val isCashPay: Boolean,
    val orderNum: String
)
