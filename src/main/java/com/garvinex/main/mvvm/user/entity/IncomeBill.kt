package com.garvinex.main.mvvm.user.entity

/**
 * Property names keep their capitalised form, so they match the incoming field names exactly
 * without renaming.
 */
data class IncomeBill(
    val AllTotalAmount: Double,
    val DJKList: List<BillList>,
    val DjkTotalAmount: Double,
    val Djkhomelevel: Int,
    val MZList: List<BillList>,
    val MzTotalAmount: Double,
    val Mzhomelevel: Int,
)
