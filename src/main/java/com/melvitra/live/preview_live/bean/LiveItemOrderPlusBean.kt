package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Same layout flags as the full bean; only Inventory among data fields is mutable, so stock can
 * change in place.
 */
data class LiveItemOrderPlusBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val MarkupId:Int,
    val GoodsName: String,
    val GoodsUrl: String,
    val GoodsPrice: Double,
    val GoodsAcPrice: Double,
    val islive: Boolean,
    var Inventory: Int,
    val GoodsCount: Int,
    ):Serializable
