package com.garvinex.main.mvvm.materiel.entity

/**
 * Prices arrive as text while shopmallCount and shopmallId are Int, so price arithmetic needs
 * parsing first.
 */
data class MiListData(
        var shopmallName: String,//品牌商城名称
        var ExhibitionPrice: String,//展示单价
        var Miprice: String,//秘豆/件
        var ProductImage: String,//图片路径
        var Specifications: String,//规格
        var shopmallCount: Int,//商品数量
        var shopmallId: Int//商品id
)
