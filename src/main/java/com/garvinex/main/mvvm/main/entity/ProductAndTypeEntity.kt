/*
 * Pairs a value string and text label with a list of ProductHotBean items.
 */
package com.garvinex.main.mvvm.main.entity

data class ProductAndTypeEntity(
        val value: String,
        val text: String,
        val productList: List<ProductHotBean>,
)
