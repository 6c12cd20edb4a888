/*
 * Gift entry with a nested SubPrizeBean list; idenity is marked deprecated beside identification.
 */
package com.garvinex.main.mvvm.order.entity

data class OrderGiftBean(
    val details: String,
    val id: Int,
    @Deprecated("暂时不用")
    val idenity: Int,
    val identification: Int,
    val name: String,
    val subPrizeList: List<SubPrizeBean>
)
