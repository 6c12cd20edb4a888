/*
 * One purchasable item: its product name, quantity bought and purchase price, all read-only.
 */
package com.garvinex.main.mvvm.order.entity

data class CanBuyGoodsBean(
        val goodsName: String,     //品名
        val buyNum: Int,           //购买量
        val goodsPrice: Double,    //采购价
)
