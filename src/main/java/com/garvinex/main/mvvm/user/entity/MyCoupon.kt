/*
 * Coupon record read by Gson, where SerializedName maps the capitalised JSON keys and the other
 * fields use their own names.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * Price, endTime, explain, usedAmount and thold are nullable, so callers must handle null.
 */
data class MyCoupon(
    @SerializedName("TypeString") val typeString: String,
    val state: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Price") val price: String?,
    @SerializedName("EndTime") val endTime: String?,
    val explain: String?,
    val usedAmount: Double?,
    @SerializedName("Thold") val thold: List<TholdBean>?
)
