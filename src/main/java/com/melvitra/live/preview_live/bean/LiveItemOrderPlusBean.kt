/*
 * Mirrors LiveItemOrderFullBean but is keyed by MarkupId: Gson fills the goods fields, and
 * Serializable allows Java serialization of each instance.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * markupId reads the MarkupId key, while islive and the three flags use their own names; inventory
 * is var so it can be updated in place.
 */
data class LiveItemOrderPlusBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    @SerializedName("MarkupId") val markupId:Int,
    @SerializedName("GoodsName") val goodsName: String,
    @SerializedName("GoodsUrl") val goodsUrl: String,
    @SerializedName("GoodsPrice") val goodsPrice: Double,
    @SerializedName("GoodsAcPrice") val goodsAcPrice: Double,
    val islive: Boolean,
    @SerializedName("Inventory") var inventory: Int,
    @SerializedName("GoodsCount") val goodsCount: Int,
    ):Serializable
