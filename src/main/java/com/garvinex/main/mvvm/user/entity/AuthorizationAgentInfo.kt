package com.garvinex.main.mvvm.user.entity

/**
 * 描述：授权代理人工信息
 */
data class AuthorizationAgentInfo(
    val agentId: String,            //代理工人ID
    val name: String,           // 姓名
    val phone: String,          // 电话
    val IDCard: String,         // 身份证号
    val authCode: String,       // 授权码
    val description: String,    // 授权理由
    val parentName: String,     // 上级代理人
    val isGreen: Boolean        // 银行卡状态
)
