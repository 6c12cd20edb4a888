/*
 * Holds one order record read with Gson, which maps the capitalized JSON keys onto these
 * properties; only remark and the delivery list of ExpressBean are declared nullable.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

/**
 * miniLinkUrl has no SerializedName annotation, so Gson matches it by its own property name.
 */
data class Order(
    @SerializedName("Date") val date: String,
    @SerializedName("OrderCash") val orderCash: Double,
    @SerializedName("OrderNum") val orderNum: String,
    @SerializedName("OrderPoint") val orderPoint: Double,
    @SerializedName("PayType") val payType: Int,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("Delieve") val delieve: List<ExpressBean>?,
    @SerializedName("Address") val address: String,
    @SerializedName("Phone") val phone: String,
    @SerializedName("UserName") val userName: String,
    @SerializedName("State") val state: Int,
    val miniLinkUrl: String
)
