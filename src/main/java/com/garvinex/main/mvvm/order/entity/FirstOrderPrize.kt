package com.garvinex.main.mvvm.order.entity

/**
 * 首单主题
 */
data class FirstOrderPrize(
    /*支持品牌*/
    val brandId: Int,

    /*完整赚礼机*/
    val totalProductValue: Double
)
