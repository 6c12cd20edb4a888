/*
 * Holds a prize name with its count, both kept as strings.
 */
package com.garvinex.main.mvvm.order.entity

data class SubPrizeBean(
    val prizeName:String,
    val count:String
)
