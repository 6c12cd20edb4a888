package com.garvinex.mvvmlib.app

/**
 * States of an application to cancel an authorization; UN_APPLY (0) means nothing was applied for.
 */
enum class ApplyCancellationAuth(val key: Int, val value: String) {
    UN_APPLY(0, "未申请"),
    APPLY_AWAITING(10, "审核中"),
    APPLY_NOT_PASS(-20, "审核未通过"),
    APPLY_PASSED(20, "审核通过")
}
