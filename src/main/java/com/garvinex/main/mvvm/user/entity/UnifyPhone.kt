package com.garvinex.main.mvvm.user.entity

/**
 * 登录手机号和代理手机号
 */
data class UnifyPhone(
    val isShow: Boolean,
    val loginPhone: String,
    val agentPhone: String,
)
