package com.garvinex.main.mvvm.order.entity

/**
 * 购物车总览
 */
data class CartsDetail(
    //购物车Id
    var CartId: Int,
    //sum商品总价
    var SumPrice: Double = 0.0,
    //sum所有商品总数量
    var SumCartsCount: Int = 0,
    //当前品牌购物车商品总数量
    var CartCount: Int = 0
)
