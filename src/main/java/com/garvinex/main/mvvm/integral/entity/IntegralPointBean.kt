package com.garvinex.main.mvvm.integral.entity

/**
 * Balances are Double, so compare totals with tolerance rather than exact equality.
 */
data class IntegralPointBean(
    val MWPoint: Double,
    val MZPoint: Double,
    val TotalPoint: Double
)
