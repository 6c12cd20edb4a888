/*
 * Describes one group order row as an IOrderListEntity, with goods and timing values.
 */
package com.garvinex.main.mvvm.activities.entity

import com.garvinex.main.mvvm.materiel.entity.IOrderListEntity

/**
 * servertime and goodsList are var; payAmount is Double while totalAmount stays String.
 */
data class GroupOrderListBean(
    val orderId: String,            //订单ID
    val state: Int,
    val stateTxt: String,
    val orderNum: String,
    val payAmount: Double,
    val totalAmount: String,
    var servertime: Long,
    val overdueTimes: Long,
    var goodsList: List<ExchangeZoneGroupGoodsBean>
) : IOrderListEntity
