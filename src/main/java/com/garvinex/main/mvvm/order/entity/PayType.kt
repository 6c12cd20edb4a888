package com.garvinex.main.mvvm.order.entity

/**
 * 支付方式相关类
 */
data class PayType(
    val payType: String,
    val isCanOnlinePay: Boolean,
    val isShowOfflinePay: Boolean


)
