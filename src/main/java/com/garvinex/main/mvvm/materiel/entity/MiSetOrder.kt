package com.garvinex.main.mvvm.materiel.entity

// 下单结果的订单号
data class MiSetOrder(
    var MiOrderNumber: String,
    var OrderNum: String
)
