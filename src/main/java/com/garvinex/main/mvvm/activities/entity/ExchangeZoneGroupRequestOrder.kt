/*
 * Holds one order request entry: a goods id and its count.
 */
package com.garvinex.main.mvvm.activities.entity

data class ExchangeZoneGroupRequestOrder(
    val goodsId: Int,
    val goodsCount: Int
)
