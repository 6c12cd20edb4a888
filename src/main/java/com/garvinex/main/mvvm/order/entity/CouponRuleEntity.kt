/*
 * Immutable pair linking a goods id to its maximum purchase quantity.
 */
package com.garvinex.main.mvvm.order.entity

data class CouponRuleEntity(
        val goodsId: Int,
        val buyMaxNum: Int)
