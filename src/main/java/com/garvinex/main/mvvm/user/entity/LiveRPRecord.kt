package com.garvinex.main.mvvm.user.entity

/**
 * Per-live red packet summary; gift fields parallel the plain Amount, Amounted and Number fields.
 */
data class LiveRPRecord(
    val Amount: Double,
    val Amounted: Double,
    val Number: Int,
    val date: String,
    val giftAmount: Double,
    val giftAmounted: Double,
    val giftNumber: Int,
    val liveId: Int,
    val liveTitle: String
)
