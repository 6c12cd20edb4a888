/*
 * Immutable record of one material entry: amounts, remaining usable amount, start and end times,
 * order number and integer type and state codes.
 */
package com.garvinex.main.mvvm.materiel.entity

data class MaterialSubEntity(
        val id: Int,
        val title: String,//币种名称
        val amount: Double,//数量
        val posiAndnega: Int,//类型
        val startTime: String,
        val endTime: String,
        val orderNum: String,//订单消耗
        val usableAmount: Double,//剩余可用数量
        val state: Int//状态
)
