/*
 * Holds one ordered goods entry. The lowercase fields match JSON keys by their exact names, while
 * HotACPrice, Inventory and GoodsCount come from explicit capitalized keys.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LiveItemOrderBean(
    val goodscount: Int,
    val goodsid: Int,
    val goodsname: String,
    val goodsurl: String,
    val islive: Boolean,
    @SerializedName("HotACPrice") val hotACPrice: Double,
    @SerializedName("Inventory") var inventory: Int,
    @SerializedName("GoodsCount") val goodsCount: Int
):Serializable
