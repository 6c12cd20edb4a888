package com.garvinex.main.mvvm.activities.entity

/**
 * deliveryNum may be null while goodsList is non-null, so delivery info needs a null check and
 * goods does not.
 */
data class MoonCakePickUpDetail(
    val address: String,//自提银行地址
    val agentCode: String,//自提银行code
    val agentName: String,//自提银行名称
    val agentPho: String,//自提银行电话
    val deliveryNum: List<DeliveryNum>?,//配送信息
    val goodsList: List<Goods>,//R2转单的商品详情，订单状态为待自提的时候才有值
    val id: Int,//订单id
    val state: Int,//待付款（订单仅以及以上状态才有订单编号）, 10=已支付, 31=待自提, 35=待收货, 99=已关闭, 100=已完成
    val stateTxt: String//订单状态值
)
