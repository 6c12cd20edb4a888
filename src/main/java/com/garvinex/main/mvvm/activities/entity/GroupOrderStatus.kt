/*
 * Pairs each group order state code with its display text; the keys jump from 30 to 99.
 */
package com.garvinex.main.mvvm.activities.entity

enum class GroupOrderStatus(val key: Int, val value: String) {
    EXCHANGE_PAYING(0, "待付款"),
    EXCHANGE_PAID(10, "已支付"),
    EXCHANGE_UNDELIVERED(20, "待发货"),
    EXCHANGE_SHIPPED(30, "已发货"),
    EXCHANGE_CANCELED(99, "已取消"),
    EXCHANGE_FINISHED(100, "已完成")
}
