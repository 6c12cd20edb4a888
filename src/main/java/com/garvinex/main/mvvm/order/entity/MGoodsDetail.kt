package com.garvinex.main.mvvm.order.entity

/**
 * BuyNum defaults to 1 and Miprice to 0.0; ID and id are separate fields. Every field is var, so
 * changing one alters hashCode while the object sits in a hashed collection.
 */
data class MGoodsDetail(
    var ID: Int,
    var Name: String,
    var Url: String,
    var Describe: String?,
    var Price: Double,
    var Num: Int,
    var BuyNum: Int = 1,
    var BrandId: Int,
    var suppliesDescribe: String?,
    var message: String,
    var id: Int,
    var ProductTitle: String,
    var ProductImage: String,
    var ProductContent: String,
    var ProductPrice: Double,
    var ExhibitionPrice: Double,
    var Miprice: Double = 0.0,
    var RiseCount: Int,
    var TopType: Int,
    var TopCount: Int,
    var Specifications: String?,
    var TopMessage: String
)
