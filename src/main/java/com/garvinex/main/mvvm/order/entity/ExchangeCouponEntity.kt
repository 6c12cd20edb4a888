/*
 * Holds one exchange-order coupon with its amount, source order, expiry and spending rules; only
 * isSelected is mutable.
 */
package com.garvinex.main.mvvm.order.entity

data class ExchangeCouponEntity(
    val id: String,
    val money: Double,//金额
    val sourceOrderNum: String,//来源订单编号
    val sourceOrderId: String,//来源订单id
    val remarks: String,//描述
    val endTime: String,
    var isSelected: Boolean = false,//记录是否被选中
    val amountDetails: AmountDetails,
    val buyRule: List<CouponRuleEntity>,//满扣使用条件规则
  )
