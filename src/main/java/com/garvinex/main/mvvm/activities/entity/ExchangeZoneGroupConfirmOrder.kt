/*
 * Confirm-order data joining contact and a nullable address with goods, string postage and a
 * double pay amount.
 */
package com.garvinex.main.mvvm.activities.entity

data class ExchangeZoneGroupConfirmOrder(
    val name: String,
    val phone: String,
    val fullAddress: String?,
    val goodsList: List<ExchangeZoneGroupGoodsBean>,
    val postage: String,
    val redBagBalance: String,
    val payAmount: Double,
)
