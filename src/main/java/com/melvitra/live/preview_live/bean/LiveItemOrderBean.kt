package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Serializable data class; equals and hashCode compare all eight constructor properties, including
 * mutable Inventory.
 */
data class LiveItemOrderBean(
    val goodscount: Int,
    val goodsid: Int,
    val goodsname: String,
    val goodsurl: String,
    val islive: Boolean,
    val HotACPrice: Double,
    var Inventory: Int,
    val GoodsCount: Int
):Serializable
