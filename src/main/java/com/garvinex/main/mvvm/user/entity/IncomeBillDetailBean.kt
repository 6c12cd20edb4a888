package com.garvinex.main.mvvm.user.entity

/**
 * Amount is a Double while OrderDate and OrderId stay as plain strings, unparsed.
 */
data class IncomeBillDetailBean(
    val Amount: Double,
    val DetailName: String,
    val OrderDate: String,
    val OrderId: String
)
