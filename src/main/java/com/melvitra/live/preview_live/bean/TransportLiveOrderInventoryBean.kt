package com.melvitra.live.preview_live.bean

/**
 * GoodsId and GoodsNum are fixed at construction; only GoodsType can be reassigned.
 */
data class TransportLiveOrderInventoryBean(
        val GoodsId: Int,
        val GoodsNum: Int,
        var GoodsType: Int
)
