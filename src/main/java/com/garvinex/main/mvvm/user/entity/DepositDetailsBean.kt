/*
 * One detail row; only remark is nullable, so callers must handle its absence.
 */
package com.garvinex.main.mvvm.user.entity

data class DepositDetailsBean(
    val bondMoney: Double,
    val remark: String?,
    val display: String,
    val createDate: String
)
