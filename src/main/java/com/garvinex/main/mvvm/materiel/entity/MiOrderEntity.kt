package com.garvinex.main.mvvm.materiel.entity

// 订单列表实体，含各状态数量
data class MiOrderEntity(
    var OrderStateCount: OrderStateCountBean,
    var Data: List<MiDataBean>
)
