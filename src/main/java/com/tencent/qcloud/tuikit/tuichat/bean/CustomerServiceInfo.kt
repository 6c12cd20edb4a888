/*
 * Carries three integer flags; only serviceState is var, so it alone can change after
 * construction.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class CustomerServiceInfo(
    val isBound: Int,
    val isService: Int,
    var serviceState: Int
)
