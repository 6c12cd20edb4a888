package com.garvinex.main.mvvm.activities.entity

/**
 * 支付方式
 */
data class ExchangeZoneGroupPayBean(val payWay: String)
