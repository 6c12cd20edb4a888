/*
 * Holds a settlement snapshot as read-only properties: the shipping contact and address, the goods
 * list, and Double amounts for balances, discount, postage and payment.
 */
package com.garvinex.main.mvvm.main.entity

import com.garvinex.main.mvvm.activities.entity.ExchangeZoneGroupGoodsBean

data class PreferentialSettlmentEntity(
    val accountBalance: Double,
    val discountAmount: Double,
    val fullAddress: String,
    val goodsList: List<ExchangeZoneGroupGoodsBean>,
    val goodsTotalAmount: Double,
    val mixedAmount: Double,
    val name: String,
    val payAmount: Double,
    val phone: String,
    val postage: Double,
    val redBalance: Double
)
