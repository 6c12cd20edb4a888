package com.garvinex.main.mvvm.materiel.entity

/**
 * One coupon code record: brand id, time string, name, phone and bought flag.
 */
data class CouponCodeRecordEntity(
        val brandId: Int,
        val dateTimes: String,
        val isBuy: Boolean,
        val name: String,
        val phone: String
)
