/*
 * Holds deduction amounts; only the flag and type can change after construction.
 */
package com.garvinex.main.mvvm.order.entity

data class ReviewPriceBean(
    val useAccountBalance: Double,//可使用账户余额
    val useMixedBalance: Double,//可使用混合积分
    var isFullDeduction: Boolean,//是否满足抵扣条件
    var deductType: Int //抵扣类型

)
