package com.garvinex.main.mvvm.main.entity

//首页商品
data class HomeProductEntity(
    var spec: Int = 0,              //商品规格
    var ProductId: Int = 0,         //商品Id
    var BrandId: String,            //商品型号
    var BrandName: String,          //商品名称
    var ProductValue: Int = 0,      //商品单价
    var ProductContant: String,     //商品库存
    var ProductVolume: String,      //商品容量
    var ProductEffect: String,      //商品功效
    var Url: String,                //商品图片
    var new_Url: String,            //金卡
    var mi_Url: String,             //咪校
    var member_Url: String,         //普卡
    var ProductName: String,        //商品等级
    var RetailPrice: Double = 0.0,  //商品零售价
    var goodsState: GoodsStateBean,
)
