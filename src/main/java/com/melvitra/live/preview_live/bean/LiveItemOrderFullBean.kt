/*
 * Holds one item's Gson-parsed goods data plus three position flags, and is Serializable for Java
 * serialization.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unannotated fields (FullId, islive and the three flags) match JSON keys by their own names; only
 * the flags and inventory are var, so only they can change after parsing.
 */
data class LiveItemOrderFullBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val FullId:Int,
    @SerializedName("GoodsName") val goodsName: String,
    @SerializedName("GoodsUrl") val goodsUrl: String,
    @SerializedName("GoodsPrice") val goodsPrice: Double,
    @SerializedName("GoodsAcPrice") val goodsAcPrice: Double,
    val islive: Boolean,
    @SerializedName("Inventory") var inventory: Int,
    @SerializedName("GoodsCount") val goodsCount: Int,
    ):Serializable
