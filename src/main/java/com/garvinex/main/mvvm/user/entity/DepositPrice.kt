/*
 * Holds one deposit price entry, with a brand, a name and a Double amount.
 */
package com.garvinex.main.mvvm.user.entity

data class DepositPrice(
    val brand: String,
    val name: String,
    val amount: Double
)
