/*
 * Only firstGoodsImageUrl is var, so it can be set after construction.
 */
package com.garvinex.main.mvvm.activities.entity

data class ExpressBean (
    val expressType:Int, // 配送组数
    val expressNum :String, // 配送单号
    var firstGoodsImageUrl: String // 配送的第一个商品图片
)
