/*
 * Holds a fixed goods price together with a count that can be changed.
 */
package com.garvinex.main.mvvm.main.entity

data class TicketValueEntity(
    val goodsPrice: Int,
    var goodsCount: Int
)
