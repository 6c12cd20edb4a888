/*
 * Pairs one DepositAgentInfo with its list of RefundFlowBean history entries, kept in list order.
 */
package com.garvinex.main.mvvm.user.entity

data class RefundFlow(
    val userinfo: DepositAgentInfo,
    val hisinfo: List<RefundFlowBean>
)
