/*
 * Mutable Gson record for one product line: the prices and specification are strings, while the
 * quantity and id are integers.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.google.gson.annotations.SerializedName

data class MiListData(
        var shopmallName: String,//品牌商城名称
        @SerializedName("ExhibitionPrice") var exhibitionPrice: String,//展示单价
        @SerializedName("Miprice") var miprice: String,//秘豆/件
        @SerializedName("ProductImage") var productImage: String,//图片路径
        @SerializedName("Specifications") var specifications: String,//规格
        var shopmallCount: Int,//商品数量
        var shopmallId: Int//商品id
)
