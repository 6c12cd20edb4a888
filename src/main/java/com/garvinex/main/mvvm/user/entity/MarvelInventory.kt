/*
 * Describes one inventory product, its stock counts, price and expiry details, and implements
 * java.io.Serializable so whole instances can be serialised.
 */
package com.garvinex.main.mvvm.user.entity

import java.io.Serializable

/**
 * selectNum and showTips are the only var properties, so they can change after construction, and
 * showTips alone may be null.
 */
data class MarvelInventory(
    val in_inventoryCount: Int,
    val inventoryCount: Int,
    val isHaveWillExpire: Boolean,
    val out_inventoryCount: Int,
    val productContent: String,
    val productID: Int,
    val goodsQuantity: Int,
    val productName: String,
    val productUrl: String,
    val retailPrice: Double,
    val willExpireCount: Int,
    val willwillExpireDate: String,
    var selectNum:Int,
    var showTips: String?,
) : Serializable
