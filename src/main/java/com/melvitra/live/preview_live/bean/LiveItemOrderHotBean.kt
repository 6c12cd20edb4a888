package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @Description:主播列表 爆款
 */
data class LiveItemOrderHotBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    @SerializedName("HotACPrice") val hotACPrice: Double,
    val HotCount: Int,
    @SerializedName("HotImg") val hotImg: String,
    @SerializedName("HotName") val hotName: String,
    @SerializedName("HotPrice") val hotPrice: Double,
    @SerializedName("Id") val id: Int,
    val islive: Boolean,
    @SerializedName("Inventory") var inventory: Int,
    @SerializedName("GoodsCount") val goodsCount: Int,
    ):Serializable
