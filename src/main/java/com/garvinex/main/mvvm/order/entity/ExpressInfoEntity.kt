package com.garvinex.main.mvvm.order.entity

/**
 * 获取物流详情数据
 */
data class ExpressInfoEntity(
    val status: Int,
    val msg: String,
    val result: ExpressInfo
)
