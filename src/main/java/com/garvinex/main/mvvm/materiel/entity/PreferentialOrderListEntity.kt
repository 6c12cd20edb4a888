/*
 * Holds one discounted-purchase order in a list, implementing IOrderListEntity, with its goods,
 * paid and total amounts, state code and text, and an expiry time in epoch milliseconds.
 * isHaveCountDown checks the state together with overdueTimes to decide whether a countdown
 * applies.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.garvinex.main.mvvm.activities.entity.GroupOrderStatus

/**
 * description：惠购订单列表
 */
data class PreferentialOrderListEntity(val goodsList: List<PreferentialGoodListEntity>,
                                       val orderId: Int,
                                       val orderNum: String,
                                       val overdueTimes: Long,//过期时间点（毫秒时间戳）
                                       val payAmount: Double,//实付
                                       val state: Int,
                                       val stateTxt: String,
                                       val totalAmount: Double,//总价
                                       var serverTime: Long,
                                       val createTimes: String) : IOrderListEntity {
    //    是否可以显示倒计时
    fun isHaveCountDown(): Boolean {
        // True only while the state is EXCHANGE_PAYING and the expiry is still ahead of the device
        // clock. For example, overdueTimes 10000 at a current time of 9000 leaves 1000 > 0, so it
        // returns true. serverTime is not used here.
        return state == GroupOrderStatus.EXCHANGE_PAYING.key && overdueTimes - System.currentTimeMillis() > 0
    }
}
