package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

//首页商品
data class HomeProductEntity(
    var spec: Int = 0,              //商品规格
    @SerializedName("ProductId") var productId: Int = 0,         //商品Id
    @SerializedName("BrandId") var brandId: String,            //商品型号
    @SerializedName("BrandName") var brandName: String,          //商品名称
    var ProductValue: Int = 0,      //商品单价
    @SerializedName("ProductContant") var productContant: String,     //商品库存
    @SerializedName("ProductVolume") var productVolume: String,      //商品容量
    @SerializedName("ProductEffect") var productEffect: String,      //商品功效
    @SerializedName("Url") var url: String,                //商品图片
    var new_Url: String,            //金卡
    var mi_Url: String,             //咪校
    var member_Url: String,         //普卡
    @SerializedName("ProductName") var productName: String,        //商品等级
    @SerializedName("RetailPrice") var retailPrice: Double = 0.0,  //商品零售价
    var goodsState: GoodsStateBean,
)
