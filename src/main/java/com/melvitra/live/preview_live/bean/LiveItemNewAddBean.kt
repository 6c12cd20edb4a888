/*
 * Holds one goods entry for a live item, with its name, image URL, list and activity prices, stock
 * and count. Gson fills the fields from capitalized JSON keys. The three leading position flags
 * have no key mapping, so the surrounding code sets them.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being Serializable lets an instance travel as one value, and inventory is a var so its stock can
 * change in place.
 */
data class LiveItemNewAddBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    @SerializedName("GoodsAcPrice") val goodsAcPrice: Double,
    @SerializedName("GoodsName") val goodsName: String,
    @SerializedName("GoodsPrice") val goodsPrice: Double,
    @SerializedName("GoodsUrl") val goodsUrl: String,
    @SerializedName("Inventory") var inventory: Int,
    @SerializedName("Islive") val islive: Boolean,
    @SerializedName("StarId") val starId: Int,
    @SerializedName("GoodsCount") val goodsCount: Int
):Serializable
