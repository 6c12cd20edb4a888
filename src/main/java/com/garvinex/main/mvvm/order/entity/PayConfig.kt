package com.garvinex.main.mvvm.order.entity

/**
 * 支付方式配置
 */
data class PayConfig(
    val yeePay: Int,
    val weChatPay: Int,
    val aliPay: Int

)
