package com.garvinex.main.mvvm.user.entity

/**
 * All fields are non-null Strings, Money included, so amounts arrive as text, not numbers.
 */
data class BondApplyBean(
        val AgentName: String,//经销商名称
        val AgentIdCard: String,//身份证号
        val AgentLevelName: String,//保证金等级
        val AuthCode: String,//授权编码
        val AuthState: String,//授权状态
        val Money: String,//保证金
        val BondOldestDate: String//保证金最早日期
)
