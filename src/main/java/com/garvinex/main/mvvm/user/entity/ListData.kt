package com.garvinex.main.mvvm.user.entity

/**
 * 钱包2的 二级数据
 */
data class ListData(
    val AgentId: Int,
    val BrandId: Int,
    val BrandName: String,
    val IDCard: String,
    val IDCardTitle: String,
    val NonBalance: Double,
    val PresentBalance: Double,
    val TotalBalance: Double,
    val UserId: Int,
    val isArea: Boolean,
    val isOpen: Int
)
