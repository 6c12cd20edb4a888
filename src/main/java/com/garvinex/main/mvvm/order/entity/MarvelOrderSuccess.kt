package com.garvinex.main.mvvm.order.entity

/**
 * Carries an order id plus three product lists sharing one MarvelProduct shape.
 */
data class MarvelOrderSuccess(
    val orderId: Int,
    val usemyselfCount: Int,
    val products: List<MarvelProduct>,
    val goodsAdd: List<MarvelProduct>,
    val goodsPrizes: List<MarvelProduct>
)
