/*
 * Immutable value pairing a product ID and integer state with notice and warning-URL strings.
 */
package com.garvinex.main.mvvm.order.entity

data class ProductStatus(
    val productID: Int,
    val productNotice: String,
    val productState: Int,
    val productWarnUrl: String
)
