/*
 * Maps each bond cancellation stage's integer code to its display label.
 */
package com.garvinex.main.mvvm.user.entity

enum class BondCancellationStatus(
        val key: Int,
        val value: String
) {
    BOND_UN(0, "未申请"),
    BOND_AWAITING(10, "提交成功(待客服审核)"),
    /**
     * Rejection uses a negative code, -20, unlike every other stage.
     */
    BOND_NOT_PASS(-20, "客服审核不通过"),
    BOND_KF_PASSED(20, "客服审核通过"),
    BOND_COMPANY_PASSED(30, "公司审核通过"),
    BOND_REFUNDED(40, "财务确认打款"),
    BOND_REFUNDED_SUCCESS(50, "打款成功"),
    BOND_REFUNDED_FAIL(60, "退款失败");
}
