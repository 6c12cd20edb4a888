/*
 * Per-brand coupon totals kept as strings, so arithmetic needs parsing first.
 */
package com.garvinex.main.mvvm.main.entity

data class CouponAmountBean(
    val brandId: String,
    val totalAmount: String,
    val usedAmount: String
)
