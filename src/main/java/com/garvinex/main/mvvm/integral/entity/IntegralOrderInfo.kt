/*
 * Groups a list of Good values with a single Order value.
 */
package com.garvinex.main.mvvm.integral.entity

data class IntegralOrderInfo(
    val goods: List<Good>,
    val order: Order
)
