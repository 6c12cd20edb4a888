/*
 * Carries account balance, needed balance, total price and an account-pay flag.
 */
package com.garvinex.main.mvvm.main.entity

data class PayInfoResponse(
    val accountBalance: Double,
    val isCanAccountPay: Boolean,
    val needaccountBalance: Double,
    val payTotalPrice: Double
)
