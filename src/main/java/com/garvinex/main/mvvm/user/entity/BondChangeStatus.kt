/*
 * Maps the bond change stage codes, 10 to 40, to their display labels.
 */
package com.garvinex.main.mvvm.user.entity

enum class BondChangeStatus(
        val key: Int,
        val value: String
) {
    BOND_CHANGE_UN(10, "未申请"),
    BOND_CHANGE_AWAITING(20, "已申请"),
    BOND_CHANGE_REJECT(30, "已驳回"),
    BOND_CHANGE_SUCCESS(40, "已退款");
}
