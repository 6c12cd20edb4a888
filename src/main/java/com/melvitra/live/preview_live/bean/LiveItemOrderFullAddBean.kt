package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Flags isWholeLast, isItemFirst and isItemLast are mutable; changing them alters equality and
 * hashCode.
 */
data class LiveItemOrderFullAddBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val FullId: Int,
    val GoodsName: String,
    val GoodsUrl: String,
    val GoodsPrice: Double,
    val GoodsAcPrice: Double,
    val islive: Boolean,
    var Inventory: Int,
    val GoodsCount: Int
):Serializable
