/*
 * Keeps three money values as Strings beside a list of DepositDetailsBean rows.
 */
package com.garvinex.main.mvvm.user.entity

data class DepositDetails(
    val totalMoney: String,
    val expensesMoney: String,
    val incomeMoney: String,
    val detail: List<DepositDetailsBean>
)
