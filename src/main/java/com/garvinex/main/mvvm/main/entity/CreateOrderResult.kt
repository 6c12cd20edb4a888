/*
 * Holds the order id string of a created order.
 */
package com.garvinex.main.mvvm.main.entity

data class CreateOrderResult(
    val orderId: String
)
