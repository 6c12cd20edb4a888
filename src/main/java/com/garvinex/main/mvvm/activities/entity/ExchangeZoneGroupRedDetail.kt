package com.garvinex.main.mvvm.activities.entity

/**
 * 红包余额使用记录bean实体类
 */

data class ExchangeZoneGroupRedDetail(
    val orderNumList: List<String>,
    val typeStr: String,
    val redBalance: String,
    val startTime: String,
    val endTime: String,
    val incomeType: Int,
    val state: Int
)
