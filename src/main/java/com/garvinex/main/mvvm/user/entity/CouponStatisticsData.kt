package com.garvinex.main.mvvm.user.entity

/**
 * 优惠券统计数据实体
 */
data class CouponStatisticsData(
    val totalName: String, // 可用优惠券
    val totalNum: Int, // 张数
    val usedName: String, // 已使用
    val usedNum: Int //  张数
)
