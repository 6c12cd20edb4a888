/*
 * Carries a product id, quantity and source type code as plain integers.
 */
package com.garvinex.main.mvvm.order.entity

data class RequestProduct(val productID: Int, val count: Int, val sourceType: Int)
