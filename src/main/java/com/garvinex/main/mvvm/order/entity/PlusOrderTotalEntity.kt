/*
 * Holds a nullable leftLabel next to a Double total; both are fixed once built.
 */
package com.garvinex.main.mvvm.order.entity

data class PlusOrderTotalEntity(
    val leftLabel: String?,
    val total: Double
)
