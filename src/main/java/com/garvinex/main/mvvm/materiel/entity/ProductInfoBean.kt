package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

/**
 * 商品列表
 */
data class ProductInfoBean(
        var id: String,
        @SerializedName("ProductImage") var productImage: String,
        @SerializedName("ProductTitle") var productTitle: String,
        @SerializedName("ProductPrice") var productPrice: String,
        /**
         * 利润
         */
        @SerializedName("MiPrice") var miPrice: String,
        @SerializedName("ProductCount") var productCount: String
)
