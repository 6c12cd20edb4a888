/*
 * Carries an activity's logistics record: receiver contact and address, delivery numbers and
 * goods.
 */
package com.garvinex.main.mvvm.user.entity

/**
 * Only activityName is nullable; every other field must be present.
 */
data class ActLogisticsDetail(
    val activityName: String?,      //活动名称
    val deliveryNum: List<DeliveryNum>,
    val goodsList: List<GoodsModel>,
    val goodsModel: GoodsModel,     //当前点击的实物
    val logisticsId: Int,
    val receiverAddress: String,
    val receiverName: String,       //取件人
    val receiverPho: String,        //取件人电话
    val stateTxt: String            //实物状态
)
