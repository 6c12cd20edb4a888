package com.garvinex.main.mvvm.order.entity

/**
 * Flags are Int codes rather than Booleans; isExchange is deprecated and kept only for
 * compatibility.
 */
data class HeroActivityState(
    var isActivity: Int,
    @Deprecated("no longer use")
    var isExchange: Int,  // 邮怡兑换(0未报名  1已报名)
    var isExchangeMz: Int, // 折扣 商品兑换(0未参与  1已参与)
    var isExchangeDjk: Int,  // 大嘉客兑换
    var isPlaceOrder: Int,
    var signUp: Int
)
