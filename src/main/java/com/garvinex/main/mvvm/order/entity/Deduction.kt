package com.garvinex.main.mvvm.order.entity

//红包和抵扣奖票实体类
data class Deduction(
        var redEnvelopeMoney: Double,
        var discountAmount: Double,
        var prizeBalance: Double,
        val coupon5G: Coupon5G?,
        val couponsu:GiftBag?,
        val materialId : Int,
        val payType: String,
        val isUseBalancePay: Int,

        val isUseMixedPay: Int,
        val brandId: Int,
        val realLevelCode: Int,
        val useBalanceNum: Double,
        val accountBalance: Double,
        val useMixedNum: Double,
        val mixedAmount: Double,
        val isShowCouponGiftPack: Boolean
)
