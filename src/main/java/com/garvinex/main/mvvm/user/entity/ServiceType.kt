/*
 * Text label paired with an Int value; data-class equality compares both.
 */
package com.garvinex.main.mvvm.user.entity

data class ServiceType(
    val text: String,
    val value: Int
)
