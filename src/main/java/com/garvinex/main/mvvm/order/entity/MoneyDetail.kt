package com.garvinex.main.mvvm.order.entity

/**
 * Field names keep their mixed casing, so they must match the payload keys exactly when parsed by
 * name.
 */
data class MoneyDetail(
	val CouponMoney: Double,
	val CouponType: Int,
	val CouponType_Notes: String,
	val IsReturn: Int,
	val isuptocompany: Int
)
