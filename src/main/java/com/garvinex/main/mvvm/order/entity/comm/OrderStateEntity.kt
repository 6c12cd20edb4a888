package com.garvinex.main.mvvm.order.entity.comm

/**
 * 描述: 订单状态 +状态下订单数量实体
 */
data class OrderStateEntity(
    /**
     * 该状态的记录条数
     */
    var count: String,
    /**
     *  订单状态
     */
    var state: String,
    /**
     * 订单状态文本
     */
    var stateText: String)
