package com.garvinex.main.mvvm.order.entity

//优惠券
data class Coupon5G(val priceSum : Int)//优惠券总金额
