/*
 * Gson fills one record per live; Amount, Amounted and Number come from capitalized keys, while
 * date, the gift fields and liveId use their names.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class LiveRPRecord(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("Amounted") val amounted: Double,
    @SerializedName("Number") val number: Int,
    val date: String,
    val giftAmount: Double,
    val giftAmounted: Double,
    val giftNumber: Int,
    val liveId: Int,
    val liveTitle: String
)
