/*
 * Four fields map from capitalized JSON keys; hasExpress has no annotation, so Gson matches it by
 * property name.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

data class IntegralOrderFooter(
    @SerializedName("OrderNum") val orderNum: String,
    @SerializedName("Remark") val remark: String,
    @SerializedName("PayType") val payType: Int,
    @SerializedName("Date") val date: String,
    val hasExpress: Boolean
)
