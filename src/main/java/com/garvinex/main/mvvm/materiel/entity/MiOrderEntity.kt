package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

// 订单列表实体，含各状态数量
data class MiOrderEntity(
    @SerializedName("OrderStateCount") var orderStateCount: OrderStateCountBean,
    @SerializedName("Data") var data: List<MiDataBean>
)
