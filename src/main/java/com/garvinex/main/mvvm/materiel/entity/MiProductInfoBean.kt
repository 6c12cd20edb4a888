package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

// 订单里的产品实体
data class MiProductInfoBean(
    var id: String,
    @SerializedName("ProductImage") var productImage: String,
    @SerializedName("ProductTitle") var productTitle: String,
    @SerializedName("ProductPrice") var productPrice: String,
    @SerializedName("MiPrice") var miPrice: String,
    @SerializedName("ProductCount") var productCount: String
)
