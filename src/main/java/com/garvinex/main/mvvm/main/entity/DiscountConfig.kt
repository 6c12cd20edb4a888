package com.garvinex.main.mvvm.main.entity

/**
 * Each instance is one discount level; goodsPrice and giftAmount are plain Doubles.
 */
data class DiscountConfig(
    var goodsCount:Int,// 数量 =多少个级别
    val goodsPrice:Double ,//商品金额
    var giftAmount:Double   //优惠价格
)
