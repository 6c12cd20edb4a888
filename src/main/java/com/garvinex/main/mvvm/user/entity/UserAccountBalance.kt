/*
 * Immutable value holder for one user's account summary, made of counts, money amounts, Int state
 * codes, Boolean display switches and two nullable nested objects. It has no behaviour of its own,
 * so every value comes from whatever code builds it.
 */
package com.garvinex.main.mvvm.user.entity

/**
 * No property has a default, so every constructor argument must be supplied. Only unifyPhone and
 * orderLuckydrawNum may be null. Being a data class, equals, hashCode, toString and copy cover
 * every property, and the Double amounts compare by exact value.
 */
data class UserAccountBalance(
        val OrderControlState: Int,
        val accountBlance: Double,
        val balanceState: Int,
        val blueState: Int,
        val chainState: Int,
        val chainStore: Int,
        val childOrderCou: Int,
        val greenState: Int,
        val intergralCount: Int, //可用积分
        val intergralState: Int, //积分状态
        val orderState: Int,
        val pendingOrder: Int, //待发货
        val pinkState: Int,
        val priftState: Int,
        val purchaseMoney: Double,
        val purchaseMoneyState: Int,
        val totalOrder: Int,
        val totalPrift: Double,
        val unusedCoupon: Int, //优惠券数量
        val usedCoupon: Int,
        val orderCount: Int,
        val isReach: Int,
        val isReachStr: String,
        val notOrderSub: Int,
        val willBeCancelled: Int,
        val cancelledDay: Int,
        val notOrderedMonth: Int,
        val travelPoint: Int,
        val isShowAuth: Boolean,
        val isShowLuckdraw: Boolean,
        val unifyPhone: UnifyPhone?,
        val orderLuckydrawNum: OrderLucky?,
        val isShowlivedraw: Boolean,
        val bondMoney: Double,
        val isShowEarnest: Boolean,
        val isapply: Boolean,
        val isAllow: Boolean,
        val isApplyChange: Boolean
)
