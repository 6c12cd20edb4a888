/*
 * Immutable holder for one product entry; productLink is untyped and productPrice is an integer.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class CustomRobotOrderListBean(
    val id: String,
    val imageUrl: String,
    val productEfficacy: String,
    val productLink: Any,
    val productName: String,
    val productNickName: String,
    val productPrice: Int,
    val sourceId: String
)
