package com.garvinex.main.mvvm.user.entity

/**
 * Every figure is kept as a String, so any sums or comparisons need parsing first, and an
 * unparsable value fails there.
 */
data class AchieveBill(
    val totalPerf: String,//总业绩
    val mzPerf: String,//免蔗伯乐转客单价
    val jkPerf: String,//健客伯乐转结单价
    val ranking: String,//排名
    val teamPerf: String,//模块区团队业绩
    val teamOrderCount: String,//团队客单总量
    val teamOrderValue: String,//团队客单总价
    val personalPerf: String,//个人提成业绩
    val trainPerf: String,//见习伯乐业绩总和
    val cultivatePerf: String,//大团队培育者业绩总和
    val cultivateOrderCount: String,//客单量
    val cultivateOrderValue: String,//客单总价
)
