/*
 * Mutable goods status holder; goodsNotice and layerImgUrl have no defaults, so every caller must
 * pass them.
 */
package com.garvinex.main.mvvm.main.entity

data class GoodsStateBean(
    var goodsId:Int=0,//商品id
    var goodsState:Int=0,
    var goodsNotice:String,//跑马灯信息
    var layerImgUrl:Any ,//悬浮框图片
    var locationId:Int=0//图片跳转id
    )
