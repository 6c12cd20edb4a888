/*
 * Immutable holder of a visibility flag and three string values: number, count and count2023.
 */
package com.garvinex.main.mvvm.user.entity

data class OrderLucky(
    val isShow: Boolean,
    val number: String,
    val count: String,
    val count2023: String
)
