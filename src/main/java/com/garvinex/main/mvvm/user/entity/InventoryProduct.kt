/*
 * Holds one product's inventory figures, text and retail price as an immutable value.
 */
package com.garvinex.main.mvvm.user.entity

/**
 * Generated equality and copy() cover all eight constructor fields.
 */
data class InventoryProduct(
    //数量
    val count: Int,
    //描述
    val productContent: String,
    val productID: Int,
    val productName: String,
    val productUrl: String,

    val retailPrice: Double, // 建议零售价
    val inventoryCount: Int,//盘点数量
    val out_inventoryCount: Int//出库数量
)
