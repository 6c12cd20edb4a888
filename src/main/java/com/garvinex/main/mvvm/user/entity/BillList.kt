package com.garvinex.main.mvvm.user.entity

/**
 * Property names keep their capitalised form, so they must match the incoming field names exactly.
 */
data class BillList(
        val IsCanOpen: Boolean,
        val SourceName: String,
        val SourceType: Int,
        val TotalAmount: Double
)
