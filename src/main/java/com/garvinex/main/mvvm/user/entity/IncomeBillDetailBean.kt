/*
 * One income bill entry; OrderId has no annotation, so Gson reads it from the JSON key spelled
 * exactly so.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class IncomeBillDetailBean(
    @SerializedName("Amount") val amount: Double,
    @SerializedName("DetailName") val detailName: String,
    @SerializedName("OrderDate") val orderDate: String,
    val OrderId: String
)
