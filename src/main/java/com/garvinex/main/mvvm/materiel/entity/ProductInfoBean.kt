package com.garvinex.main.mvvm.materiel.entity

/**
 * 商品列表
 */
data class ProductInfoBean(
        var id: String,
        var ProductImage: String,
        var ProductTitle: String,
        var ProductPrice: String,
        /**
         * 利润
         */
        var MiPrice: String,
        var ProductCount: String
)
