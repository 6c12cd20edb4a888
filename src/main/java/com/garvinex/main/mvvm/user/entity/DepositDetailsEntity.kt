/*
 * Top level that wraps DepositDetails with the isapply and isAllow flags.
 */
package com.garvinex.main.mvvm.user.entity

data class DepositDetailsEntity(
    val isapply: Boolean,
    val isAllow: Boolean,
    val detail: DepositDetails
)
