package com.garvinex.main.mvvm.activities.entity

/**
 * 积分运费、红包抵扣、合计
 */
data class ExchangeZoneGroupOtherBean(val postage: String, val redBagBalance: String, val payAmount: Double)
