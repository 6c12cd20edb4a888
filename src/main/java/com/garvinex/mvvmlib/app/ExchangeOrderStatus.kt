package com.garvinex.mvvmlib.app

/**
 * Exchange order states. Keys are spaced and ordered, so every state after EXCHANGE_PAID has a
 * larger key.
 */
enum class ExchangeOrderStatus(val key: Int, val value: String) {
    EXCHANGE_PAYING(0, "待付款"),
    EXCHANGE_PAID(10, "已支付"),
    EXCHANGE_SHIPPED(30, "已发货"),
    EXCHANGE_CANCELED(99, "已取消"),
    EXCHANGE_FINISHED(100, "已完成")
}
