/*
 * Immutable order summary: timestamps and display texts as strings, plus a count, a pick-up type
 * code and a flag.
 */
package com.garvinex.main.mvvm.user.entity

data class ProductRecord(
    val createTime: String,
    val expireTime: String,
    val orderId: String,
    val orderNo: String,
    val showOrderStateText: String,
    val showPickUpTypeText: String,
    val totalcount: Int,
    val showPickUpType: Int,
    val isbackimport: Boolean
)
