/*
 * Holds seven Double amounts read from JSON; each @SerializedName fixes the PascalCase key, so
 * renaming a property leaves parsing unchanged.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class DJK(
    @SerializedName("CqYcPxAmount") val cqYcPxAmount: Double,
    @SerializedName("DpAmount") val dpAmount: Double,
    @SerializedName("LzJlAmount") val lzJlAmount: Double,
    @SerializedName("OtherAmount") val otherAmount: Double,
    @SerializedName("PfAmount") val pfAmount: Double,
    @SerializedName("TotalAmount") val totalAmount: Double,
    @SerializedName("YcPxxAmount") val ycPxxAmount: Double
)
