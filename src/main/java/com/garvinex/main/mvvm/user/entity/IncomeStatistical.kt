package com.garvinex.main.mvvm.user.entity

/**
 * Both lists are nullable here, unlike IncomeBill, so callers must handle null before iterating.
 */
data class IncomeStatistical(
    val AllTotalAmount: Double,
    val DJKList: List<DJK>?,
    val Djkhomelevel: Double,
    val MZList: List<MZ>?,
    val Mzhomelevel: Double,
)
