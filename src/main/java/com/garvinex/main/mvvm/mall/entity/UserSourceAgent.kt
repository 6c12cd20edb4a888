package com.garvinex.main.mvvm.mall.entity

/**
 * Agent record. agentState is an integer status code.
 */
data class UserSourceAgent(
    val agentCode: String, //代理编码
    val agentName: String, //代理名称
    val agentPho: String, //代理手机
    val agentState: Int //代理状态
)
