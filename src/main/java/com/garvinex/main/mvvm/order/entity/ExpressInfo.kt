package com.garvinex.main.mvvm.order.entity

/**
 * 物流详情信息
 */
data class ExpressInfo(
    val deliverystatus: String,
    val expName: String?,
    val expPhone: String,
    val expSite: String,
    val issign: String,
    val list: List<TimeNode>,
    val number: String?,
    val type: String
)
