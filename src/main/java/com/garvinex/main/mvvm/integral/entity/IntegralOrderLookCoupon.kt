/*
 * Wraps a single link URL string as a one-field data class.
 */
package com.garvinex.main.mvvm.integral.entity

data class IntegralOrderLookCoupon(
    val linkUrl: String
)
