/*
 * Carries one goods entry, with Gson reading and writing the JSON keys GoodsId, GoodsNum and
 * GoodsType.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
/**
 * Only goodsType can change after construction.
 */
data class TransportLiveOrderInventoryBean(
        @SerializedName("GoodsId") val goodsId: Int,
        @SerializedName("GoodsNum") val goodsNum: Int,
        @SerializedName("GoodsType") var goodsType: Int
)
