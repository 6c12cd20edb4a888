/*
 * Bundles an address, goods list, point entries and summed totals; only myPoints can be
 * reassigned.
 */
package com.garvinex.main.mvvm.integral.entity

import com.garvinex.main.mvvm.order.entity.comm.AddressBean

data class ConfirmOrderInfo(
    val address: AddressBean,
    val list: List<IntegralGoods>,
    val points: List<Point>,
    val sumCount: Int,
    val sumPointsprice: Double,
    var myPoints: Double
)
