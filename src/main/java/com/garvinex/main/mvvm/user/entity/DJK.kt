package com.garvinex.main.mvvm.user.entity

/**
 * All amounts are Double, so sums of these fields may carry binary rounding error.
 */
data class DJK(
    val CqYcPxAmount: Double,
    val DpAmount: Double,
    val LzJlAmount: Double,
    val OtherAmount: Double,
    val PfAmount: Double,
    val TotalAmount: Double,
    val YcPxxAmount: Double
)
