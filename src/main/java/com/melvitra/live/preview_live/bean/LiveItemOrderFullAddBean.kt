/*
 * Holds a goods entry that belongs to the group given by FullId, with the same position flags,
 * prices, stock and count as LiveItemNewAddBean.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * FullId and islive carry no annotation, so Gson matches them only by their exact field names.
 */
data class LiveItemOrderFullAddBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val FullId: Int,
    @SerializedName("GoodsName") val goodsName: String,
    @SerializedName("GoodsUrl") val goodsUrl: String,
    @SerializedName("GoodsPrice") val goodsPrice: Double,
    @SerializedName("GoodsAcPrice") val goodsAcPrice: Double,
    val islive: Boolean,
    @SerializedName("Inventory") var inventory: Int,
    @SerializedName("GoodsCount") val goodsCount: Int
):Serializable
