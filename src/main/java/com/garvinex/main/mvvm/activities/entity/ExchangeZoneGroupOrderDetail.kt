/*
 * Carries the detail of one exchange-zone group order in a single data class: state, recipient and
 * address, the ExchangeZoneGroupGoodsBean items, amounts and times. Remark, waybills and cancel
 * reasons may be null.
 */
package com.garvinex.main.mvvm.activities.entity

/**
 * Money fields use mixed types. payAmount and totalAmount are Double, while postage and
 * redBagBalance are String, so combining them needs a conversion first.
 */
data class ExchangeZoneGroupOrderDetail(val state: Int,
                                        val stateTxt: String,
                                        val name: String,
                                        val phone: String,
                                        val fullAddress: String,
                                        val goodsList: List<ExchangeZoneGroupGoodsBean>,
                                        val postage: String,
                                        val redBagBalance: String,
                                        val payAmount: Double,
                                        val totalAmount: Double,
                                        val createTimes: String,
                                        val remark: String?,
                                        val waybillList: List<ExpressBean>?,
                                        val orderNum: String,
                                        val overdueTimes: Long,
                                        val brandId: String,
                                        val cancelReasons: String?)
