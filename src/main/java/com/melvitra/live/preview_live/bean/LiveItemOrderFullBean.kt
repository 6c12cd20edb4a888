package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Serializable so it can be passed whole between screens; the first three flags are mutable for
 * list-position layout.
 */
data class LiveItemOrderFullBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val FullId:Int,
    val GoodsName: String,
    val GoodsUrl: String,
    val GoodsPrice: Double,
    val GoodsAcPrice: Double,
    val islive: Boolean,
    var Inventory: Int,
    val GoodsCount: Int,
    ):Serializable
