/*
 * Holds one order row, with every field, including count, money and date, stored as a string.
 */
package com.garvinex.main.mvvm.user.entity

data class PersonalList(
    val orderNo: String,
    val orderCount: String,
    val orderValue: String,
    val orderMoney: String,
    val createDate: String
)
