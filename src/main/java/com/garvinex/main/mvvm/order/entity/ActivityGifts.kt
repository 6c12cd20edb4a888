package com.garvinex.main.mvvm.order.entity

/**
 * 赠品列表
 */

data class ActivityGifts(
    val isShow: Boolean,
    val mbConsume: Double,
    val mbImg: String,
    val mbId: Int,
    val title: String,
    val zpList: List<Gifts>,
    var remainValue: Double,
    var countTitle: String,
    var remarks: String,
    var propNum: Int,
    var mbPrice: Double
)
