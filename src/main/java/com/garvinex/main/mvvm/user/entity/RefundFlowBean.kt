/*
 * One refund history step: its name, result and time, all plain strings.
 */
package com.garvinex.main.mvvm.user.entity

data class RefundFlowBean(
    val flowName: String,
    val result: String,
    val dateTime: String
)
