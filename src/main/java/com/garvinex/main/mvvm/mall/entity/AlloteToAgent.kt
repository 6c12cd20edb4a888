package com.garvinex.main.mvvm.mall.entity

/**
 * Field names keep their capitals as they stand.
 */
data class AlloteToAgent(
    val AgentCode: String,
    val AgentName: String,
    val AgentPho: String
)
