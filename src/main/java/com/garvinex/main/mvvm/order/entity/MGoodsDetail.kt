package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

/**
 * buyNum defaults to 1 and miprice to 0.0; ID and id are separate fields. Every field is var, so
 * changing one alters hashCode while the object sits in a hashed collection.
 */
data class MGoodsDetail(
    var ID: Int,
    @SerializedName("Name") var name: String,
    @SerializedName("Url") var url: String,
    @SerializedName("Describe") var describe: String?,
    @SerializedName("Price") var price: Double,
    @SerializedName("Num") var num: Int,
    @SerializedName("BuyNum") var buyNum: Int = 1,
    @SerializedName("BrandId") var brandId: Int,
    var suppliesDescribe: String?,
    var message: String,
    var id: Int,
    @SerializedName("ProductTitle") var productTitle: String,
    @SerializedName("ProductImage") var productImage: String,
    @SerializedName("ProductContent") var productContent: String,
    @SerializedName("ProductPrice") var productPrice: Double,
    @SerializedName("ExhibitionPrice") var exhibitionPrice: Double,
    @SerializedName("Miprice") var miprice: Double = 0.0,
    @SerializedName("RiseCount") var riseCount: Int,
    var TopType: Int,
    var TopCount: Int,
    @SerializedName("Specifications") var specifications: String?,
    @SerializedName("TopMessage") var topMessage: String
)
