/*
 * Holds an order's id and number, plus whether its address is full.
 */
package com.garvinex.main.mvvm.activities.entity

data class ExchangeGroupCreateOrder(
        val isFullAddress: Boolean,
        val orderId: String,
        val orderNum: String
)
