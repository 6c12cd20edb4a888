/*
 * Holds fixed-order totals: goods and deduction amounts as strings, payAmount as a Double.
 */
package com.garvinex.main.mvvm.order.entity

data class ExchangeFixOrderInfo(
    val actType: Int,
    val state: Int,
    val fixedOrderId: String,
    val goodsAmount: String,//商品总额
    val deductionAmount: String,//抵扣金额
    val payAmount: Double,//付款总额

    )
