package com.garvinex.main.mvvm.materiel.entity

// 订单里的产品实体
data class MiProductInfoBean(
    var id: String,
    var ProductImage: String,
    var ProductTitle: String,
    var ProductPrice: String,
    var MiPrice: String,
    var ProductCount: String
)
