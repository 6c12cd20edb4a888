package com.garvinex.main.mvvm.integral.entity

/**
 * Non-null String fields assume the payload always supplies them; hasExpress alone is camelCase.
 */
data class IntegralOrderFooter(
    val OrderNum: String,
    val Remark: String,
    val PayType: Int,
    val Date: String,
    val hasExpress: Boolean
)
