/*
 * Income summary shaped like IncomeBill, but its lists are nullable, so absent keys give null, and
 * its levels are Double.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class IncomeStatistical(
    @SerializedName("AllTotalAmount") val allTotalAmount: Double,
    val DJKList: List<DJK>?,
    val Djkhomelevel: Double,
    val MZList: List<MZ>?,
    val Mzhomelevel: Double,
)
