package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

// 下单结果的订单号
data class MiSetOrder(
    @SerializedName("MiOrderNumber") var miOrderNumber: String,
    @SerializedName("OrderNum") var orderNum: String
)
