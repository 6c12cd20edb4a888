package com.garvinex.main.mvvm.order.entity

/**
 * 计算红包分成金额
 */
data class FindRedPacketEntity(
    /*头像*/
    val headImg: String,
    /*名字*/
    val agentName: String?,
    /*金额*/
    val carveupAmount: Double
)
