/*
 * Pairs a prize id with its number, sent under JSON keys Number and PrizeId.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
data class LiveStartUploadRewardParams(
    @SerializedName("Number") val number: String,
    val PrizeId: String
)
