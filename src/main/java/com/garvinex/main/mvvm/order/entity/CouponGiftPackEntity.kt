/*
 * Pairs a coupon name with its id; both are non-null.
 */
package com.garvinex.main.mvvm.order.entity

data class CouponGiftPackEntity(
        val couponName: String, //优惠券名称
        val counponId: Long  //优惠券id
)
