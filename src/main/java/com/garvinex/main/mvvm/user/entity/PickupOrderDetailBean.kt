/*
 * Holds one pickup order's details as immutable values, including product and express lists and
 * three Double amounts.
 */
package com.garvinex.main.mvvm.user.entity

/**
 * express and the orderUser fields may be null; expireTime and showPickUpTypeText accept a value
 * of Any type.
 */
data class PickupOrderDetailBean(
    val brandName: String,
    val brandTypeName: String,
    val createTime: String,
    val expireTime: Any,
    val express: List<ExpressBean>?,
    val orderId: Int,
    val orderNo: String,
    val orderUserName: String?,
    val orderUserfullAddress: String?,
    val orderUserphone: String?,
    val products: List<InventoryProduct>,
    val showOrderStateText: String,
    val showOrderState: Int,
    val showPickUpType: Int,
    val showPickUpTypeText: Any,
    val totalcount: Int,
    val productTotal:Double,
    val useTotal:Double,
    val payment: Double
)
