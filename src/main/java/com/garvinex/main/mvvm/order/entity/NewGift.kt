/*
 * Gift item data; isLastPosition alone is mutable, so callers can update it later.
 */
package com.garvinex.main.mvvm.order.entity

data class NewGift(
    val imgUrl: String,
    val name: String,
    val price: Double,
    val priceStr: String,
    val zpId: Int,
    val defaultNum: Int,
    var isLastPosition: Boolean
)
