/*
 * Immutable record pairing a brand id and name with a Double balance.
 */
package com.garvinex.main.mvvm.main.entity

data class BrandBalance(
    val id: Int,
    val name: String,
    val balance: Double
)
