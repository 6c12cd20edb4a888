/*
 * deliveryNum is declared nullable, so readers must handle its absence, unlike goodsModel.
 */
package com.garvinex.main.mvvm.user.entity

data class LogisticsEntity(
        val activityName: String,
        val deliveryNum: List<DeliveryNum>?,
        val goodsModel: GoodsModel,
        val logisticsId: Int,
        val stateTxt: String
)
