/*
 * Describes one product in an order, pairing fixed catalogue values with four mutable fields.
 */
package com.garvinex.main.mvvm.order.entity

/**
 * showTips is the only nullable field; data class equality also compares the mutable ones.
 */
data class MarvelProduct(
        val brandId: Int,
        val brandTypeId: Int,
        val orderId: Int,
        val price: Int,
        val productContent: String,
        val productCount: Int,
        val productID: Int,
        val goodsQuantity:Int,
        val productName: String,
        val productUrl: String,
        val productValue: Double,
        val retailPrice: Double,
        var selectNum: Int,
        var showTips: String?,
        var sourceType: Int,
        var deliveryMethod: Int)
