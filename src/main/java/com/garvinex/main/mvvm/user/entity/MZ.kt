/*
 * Holds seven Double amounts read from JSON, with each Kotlin property mapped through
 * @SerializedName to a capitalised key such as TotalAmount.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * TotalAmount is read as its own field and is never computed from the other six amounts here.
 */
data class MZ(
        @SerializedName("CqYcPxAmount") val cqYcPxAmount: Double,
        @SerializedName("DpAmount") val dpAmount: Double,
        @SerializedName("LzJlAmount") val lzJlAmount: Double,
        @SerializedName("OtherAmount") val otherAmount: Double,
        @SerializedName("PfAmount") val pfAmount: Double,
        @SerializedName("TotalAmount") val totalAmount: Double,
        @SerializedName("YcPxxAmount") val ycPxxAmount: Double
)
