package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Implements Serializable, so every property type must also serialize when the bean is passed in a
 * Bundle or Intent.
 */
data class LiveItemNewAddBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val GoodsAcPrice: Double,
    val GoodsName: String,
    val GoodsPrice: Double,
    val GoodsUrl: String,
    var Inventory: Int,
    val Islive: Boolean,
    val StarId: Int,
    val GoodsCount: Int
):Serializable
