package com.garvinex.main.mvvm.materiel.entity

// 订单详情实体
data class MiOrderDetailEntity(
    var MiOrderNumber: String,
    var ProductPrice: String,
    var Miprice: String,
    var MiDouCount: String,
    var name: String,
    var phone: String,
    var province_name: String,
    var city_name: String,
    var region_name: String,
    var address: String,
    var CreateDate: String,
    var Remarks: String,
    var State: String,
    var stateName: String,
    var deliverNum: List<String>,
    var addressAll: String,
    var ProductInfo: List<ProductInfoBean>
)
