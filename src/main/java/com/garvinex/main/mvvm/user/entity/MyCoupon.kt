package com.garvinex.main.mvvm.user.entity

/**
 * Price and EndTime are strings, and usedAmount and Thold may be null, so callers must handle null
 * before formatting or iterating.
 */
data class MyCoupon(
    val TypeString: String,
    val state: Int,
    val Name: String,
    val Price: String?,
    val EndTime: String?,
    val explain: String?,
    val usedAmount: Double?,
    val Thold: List<TholdBean>?
)
