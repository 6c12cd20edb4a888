/*
 * Holds a single goods code string as a data value.
 */
package com.garvinex.main.mvvm.order.entity

data class ProductCodeEntity(val goodsCode: String)
