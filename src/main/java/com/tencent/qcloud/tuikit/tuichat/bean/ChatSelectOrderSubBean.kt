package com.tencent.qcloud.tuikit.tuichat.bean

import java.io.Serializable

//下单订单列表子类
data class ChatSelectOrderSubBean(
    val Id: Int,//产品id
    val IsStar: Boolean,//是否收藏
    val brand_id: Int,
    val disgood_price: Int,//折扣后价格
    val goodName: String,//产品名称
    val good_count: Int,
    val good_price: Int,//产品原价格
    val good_url: String,//产品图片
    val group_fieId: Int,
    val isMain: Boolean,
    val isShelves: Int,//是否上架
    val isSoldOut: Int,//是否售罄
    val layerImgUrl: String,
    val parentid: Int,
    val shelvesImg: String,
    val source_type: Int,
    val stock: Int,
    val good_name: String//产品名称
): Serializable{
}
