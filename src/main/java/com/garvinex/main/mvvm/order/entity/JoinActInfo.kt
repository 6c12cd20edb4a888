package com.garvinex.main.mvvm.order.entity

/**是否有折扣or兑换活动信息*/
data class JoinActInfo(
    val gotoExchange: Int, //0：不需要跳转，1有额外兑换，如果有需要跳转兑换页
    val exchangeAmount: Double, //额外兑换差价金额
    val exchangeOrderAmount : Double, //当前子订单兑换价
    val subOrderId : String, //兑换的子订单id
    val exchangePrice : Double ,//当个商品的金额打折后的金额
    val exchangeProAmount :Double, //当个商品的兑换金额
    val isJoin : Boolean ,
    val orderState : Int
)
