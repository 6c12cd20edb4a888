/*
 * Groups a titled, show-flagged list of NewGift entries under mbId.
 */
package com.garvinex.main.mvvm.order.entity

data class NewActPrizeEntity(
    val isShow: Boolean,
    val mbId: Int,
    val title: String,
    val zpList: List<NewGift>
)
