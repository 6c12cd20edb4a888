package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

/**
 * PointNum and price are Doubles, so sums may carry floating-point rounding.
 */
data class Good(
    @SerializedName("Contents") val contents: String,
    @SerializedName("CoverImg") val coverImg: String,
    @SerializedName("Name") val name: String,
    @SerializedName("PointNum") val pointNum: Double,
    @SerializedName("Price") val price: Double,
    @SerializedName("Number") val number: Int
)
