package com.garvinex.main.mvvm.integral.entity

/**
 * Remark and Delieve are the only nullable fields, so callers must handle a missing remark or
 * delivery list; all other fields are non-null.
 */
data class Order(
    val Date: String,
    val OrderCash: Double,
    val OrderNum: String,
    val OrderPoint: Double,
    val PayType: Int,
    val Remark: String?,
    val Delieve: List<ExpressBean>?,
    val Address: String,
    val Phone: String,
    val UserName: String,
    val State: Int,
    val miniLinkUrl: String
)
