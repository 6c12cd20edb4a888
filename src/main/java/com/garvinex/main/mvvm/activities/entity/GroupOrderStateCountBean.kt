package com.garvinex.main.mvvm.activities.entity

/**
 * Counts per order state for badges; every field defaults to 0 when absent.
 */
data class GroupOrderStateCountBean(
    var state1: Int = 0,//待付款
    var state2: Int = 0,//待成团
    var state3: Int = 0,//待发货
    var state4: Int = 0,//已发货
    var state5: Int = 0//已取消
)
