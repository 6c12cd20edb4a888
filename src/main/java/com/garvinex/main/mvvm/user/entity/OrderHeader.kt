/*
 * Order header data: a state code with its text, optional contact fields defaulting to empty, and
 * a display flag defaulting to true.
 */
package com.garvinex.main.mvvm.user.entity

data class OrderHeader(
    val showOrderState: Int,
    val showOrderStateText: String,
    val orderUserName: String? = "",
    val orderUserphone: String?= "",
    val orderUserfullAddress: String? = "",
    val showProductValue:Boolean = true
)
