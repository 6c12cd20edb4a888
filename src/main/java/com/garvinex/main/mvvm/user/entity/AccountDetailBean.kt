/*
 * Groups one month's income and expenditure strings with that month's bill entries.
 */
package com.garvinex.main.mvvm.user.entity

data class AccountDetailBean(
    val month: String,
    val income: String,
    val expenditure: String,
    val list: ArrayList<BillBean>
)
