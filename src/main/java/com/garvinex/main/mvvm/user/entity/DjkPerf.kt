package com.garvinex.main.mvvm.user.entity

/**
 * 绩效相关字段
 * perf	本月绩效
 * teamPerf	团队绩效
 * teamOrderCount	团队单量
 * teamOrderValue	团队订单总价(元)
 * personalPerf	个人绩效
 * trainPerf	基础培训绩效
 * cultivatePerf	机会培养绩效
 * cultivateOrderCount	机会培养订单数
 * cultivateOrderValue	机会培养订单总价 (元)
 * presentLevel 本月等级
 * presentLevelName 本月等级名称
 * lastLevel 上月等级
 */
data class DjkPerf(
    val perf: String,
    val teamPerf: String,
    val teamOrderCount: String,
    val teamOrderValue: String,
    val personalPerf: String,
    val trainPerf: String,
    val cultivatePerf: String,
    val cultivateOrderCount: String,
    val cultivateOrderValue: String,
    val presentLevel: Int,
    val presentLevelName: String,
    val lastLevel: Int
)
