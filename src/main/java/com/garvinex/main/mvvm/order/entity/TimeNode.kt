package com.garvinex.main.mvvm.order.entity

/**
 * 状态时间线
 */
data class TimeNode(
        val status: String,
        val time: String?
)
