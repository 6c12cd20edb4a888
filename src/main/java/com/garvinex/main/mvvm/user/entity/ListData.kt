package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * 钱包2的 二级数据
 */
data class ListData(
    @SerializedName("AgentId") val agentId: Int,
    @SerializedName("BrandId") val brandId: Int,
    @SerializedName("BrandName") val brandName: String,
    val IDCard: String,
    val IDCardTitle: String,
    @SerializedName("NonBalance") val nonBalance: Double,
    @SerializedName("PresentBalance") val presentBalance: Double,
    @SerializedName("TotalBalance") val totalBalance: Double,
    val UserId: Int,
    val isArea: Boolean,
    val isOpen: Int
)
