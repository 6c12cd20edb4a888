package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

/**
 * 购物车总览
 */
data class CartsDetail(
    //购物车Id
    @SerializedName("CartId") var cartId: Int,
    //sum商品总价
    @SerializedName("SumPrice") var sumPrice: Double = 0.0,
    //sum所有商品总数量
    @SerializedName("SumCartsCount") var sumCartsCount: Int = 0,
    //当前品牌购物车商品总数量
    @SerializedName("CartCount") var cartCount: Int = 0
)
