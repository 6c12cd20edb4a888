package com.garvinex.main.mvvm.order.entity

/**
 * 购物车数量实体类
 */
data class CartCounts constructor(
    val dinghuoCartsCount: Int,//订货购物车数量
    val miShopCartsCount: Int,//米商购物车数量
    val miCartsCount: Int,//米购购物车数量
    val suppliesCount: Int,//耗材购物车数量
)
