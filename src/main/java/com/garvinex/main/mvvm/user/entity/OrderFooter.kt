/*
 * Holds an order number and its creation time, both as plain strings.
 */
package com.garvinex.main.mvvm.user.entity

data class OrderFooter(
    val createTime: String,
    val orderNo: String
)
