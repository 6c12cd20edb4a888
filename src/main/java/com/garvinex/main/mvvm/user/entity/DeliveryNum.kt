/*
 * Pairs an express number string with an integer express type.
 */
package com.garvinex.main.mvvm.user.entity

data class DeliveryNum(
    val expressNum: String,
    val expressType: Int
)
