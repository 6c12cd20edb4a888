/*
 * Gson-mapped coupon amount record; only the CouponMoney and CouponType keys are renamed to
 * camelCase properties.
 */
package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

data class MoneyDetail(
	@SerializedName("CouponMoney") val couponMoney: Double,
	@SerializedName("CouponType") val couponType: Int,
	val CouponType_Notes: String,
	val IsReturn: Int,
	val isuptocompany: Int
)
