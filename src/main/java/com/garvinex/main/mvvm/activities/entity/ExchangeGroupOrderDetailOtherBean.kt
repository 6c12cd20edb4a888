/*
 * Extra detail values for a group order, with money kept as strings or doubles.
 */
package com.garvinex.main.mvvm.activities.entity

/**
 * waybillList, remark and cancelReasons may be null, so readers must check them first.
 */
data class ExchangeGroupOrderDetailOtherBean(
        val postage: String, //邮费
        val redBagBalance: String, //积分或红包
        val payAmount: Double,
        val totalAmount: Double,
        val createTimes: String,
        val remark:String?,//备注
        val waybillList: List<ExpressBean>?, //物流单号信息
        val orderNum: String, //订单号
        val cancelReasons:String? //取消原因
)
