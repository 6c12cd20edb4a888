/*
 * Combines one DepositAgentInfo, a DepositPrice list and the isAllowRefound flag.
 */
package com.garvinex.main.mvvm.user.entity

data class DepositDetail(
    val userinfo: DepositAgentInfo,
    val hisinfo: List<DepositPrice>,
    val isAllowRefound: Boolean
)
