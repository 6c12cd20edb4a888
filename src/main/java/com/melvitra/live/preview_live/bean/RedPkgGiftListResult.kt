/*
 * Gson maps gift entries by annotated names.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
data class RedPkgGiftListResult(
        @SerializedName("ExpiredDays") val expiredDays: Int,
        @SerializedName("Id") val id: Int,
        @SerializedName("Money") val money: Double,
        val ShopName: String, var chooseCount: Int)
