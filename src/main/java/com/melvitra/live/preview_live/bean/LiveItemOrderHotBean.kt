package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * @Description:主播列表 爆款
 */
data class LiveItemOrderHotBean(
    var isWholeLast:Boolean,
    var isItemFirst:Boolean,
    var isItemLast:Boolean,
    val HotACPrice: Double,
    val HotCount: Int,
    val HotImg: String,
    val HotName: String,
    val HotPrice: Double,
    val Id: Int,
    val islive: Boolean,
    var Inventory: Int,
    val GoodsCount: Int,
    ):Serializable
