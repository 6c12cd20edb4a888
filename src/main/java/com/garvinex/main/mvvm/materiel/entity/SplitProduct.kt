/*
 * Holds one product record as read-only values: ids, Double prices, counts, and display, pickup
 * and state fields. Because it is a data class, its equality, hash code and copy use every
 * constructor property.
 */
package com.garvinex.main.mvvm.materiel.entity

/**
 * Fields typed Any have no fixed shape here, so a reader must check their runtime type before
 * using them.
 */
data class SplitProduct(
    val addPrice: Double,
    val brandId: Int,
    val brandTypeId: Int,
    val buyNumBase: Int,
    val buyedCount: Any,
    val cartId: Int,
    val coupon_num: Double,
    val deliveryTimeStr: Any,
    val displayType: Int,
    val displayTypeImg: Any,
    val goodsAddType: Int,
    val goodsType: Int,
    val orderId: Int,
    val packageDetail: Any,
    val pickupId: Any,
    val pickupType: Int,
    val price: Double,
    val proState: Int,
    val productCode: Any,
    val productContent: String,
    val productCount: Int,
    val productEffect: Any,
    val productID: Int,
    val productIntro: Any,
    val productName: String,
    val productShowState: Any,
    val productState: Any,
    val productUrl: String,
    val productValue: Double,
    val retailPrice: Double,
    val room: Any,
    val showTips: Any,
    val sort: Any,
    val sourceType: Int
)
