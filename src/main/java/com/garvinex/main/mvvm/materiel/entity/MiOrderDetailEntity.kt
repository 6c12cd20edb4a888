package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

// 订单详情实体
data class MiOrderDetailEntity(
    @SerializedName("MiOrderNumber") var miOrderNumber: String,
    @SerializedName("ProductPrice") var productPrice: String,
    @SerializedName("Miprice") var miprice: String,
    @SerializedName("MiDouCount") var miDouCount: String,
    var name: String,
    var phone: String,
    var province_name: String,
    var city_name: String,
    var region_name: String,
    var address: String,
    @SerializedName("CreateDate") var createDate: String,
    @SerializedName("Remarks") var remarks: String,
    @SerializedName("State") var state: String,
    var stateName: String,
    var deliverNum: List<String>,
    var addressAll: String,
    @SerializedName("ProductInfo") var productInfo: List<ProductInfoBean>
)
