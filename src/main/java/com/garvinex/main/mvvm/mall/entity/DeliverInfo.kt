/*
 * Groups delivery fields; waybill is typed Any, so it accepts any value.
 */
package com.garvinex.main.mvvm.mall.entity

data class DeliverInfo(
    val deliver_name: String,
    val deliver_num: String,
    val expressID: Int,
    val libraryID: Int,
    val waybill: Any
)
