/*
 * Gson model of an income bill split into DJK and MZ groups, each with its own bill list, total
 * amount and level, plus an overall total.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class IncomeBill(
    @SerializedName("AllTotalAmount") val allTotalAmount: Double,
    val DJKList: List<BillList>,
    @SerializedName("DjkTotalAmount") val djkTotalAmount: Double,
    val Djkhomelevel: Int,
    val MZList: List<BillList>,
    @SerializedName("MzTotalAmount") val mzTotalAmount: Double,
    val Mzhomelevel: Int,
)
