/*
 * Groups three reward amounts as mutable doubles that callers can update in place.
 */
package com.garvinex.main.mvvm.order.entity

data class RewardConfig(
    var orderRedPacketsNum: Double, //订单红包奖励金额
    var luckydrawNum: Double,//奖池金额
    var luxurygiftsNum: Double//奢礼盒子奖励金额

)
