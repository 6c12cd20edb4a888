/*
 * Gson-parsed goods record; only Price and Standard are renamed from capitalized JSON keys, and
 * the other properties match keys by name.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

data class IntegralGoods(
    @SerializedName("Price") val price: Double,
    @SerializedName("Standard") val standard: String,
    val goods_code: String,
    val goods_count: Int,
    val goods_name: String,
    val goods_url: String,
    val pointsPrice: Double,
    val totalPoints: Double
)
