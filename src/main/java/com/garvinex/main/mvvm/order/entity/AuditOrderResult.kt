/*
 * Pairs a Boolean account-balance flag with the amount still left to pay, as a Double.
 */
package com.garvinex.main.mvvm.order.entity

data class AuditOrderResult(
    val isAccountBalanceDeAll: Boolean,
    val leftPayMoney: Double
)
