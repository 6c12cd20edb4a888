package com.garvinex.main.mvvm.user.vm

import com.garvinex.main.mvvm.order.entity.ExchangeCouponEntity
import com.garvinex.main.mvvm.order.entity.ExchangeGoodsEntity
import com.garvinex.main.mvvm.order.entity.GetSubtotalUnPayEntity

/**
 * 兑换专区的所有需求数据集合，包括奖品兑换券，优惠券，子价
 */
data class ExchangeZoneTotalEntity(
    /**
     * 商品优惠券列表
     */
    var couponList: List<ExchangeCouponEntity>?,
    /**
     * 商品列表
     */
    var goodsList: ArrayList<ExchangeGoodsEntity>?,
    /**
     * 商品合计金额
     */
    var subTotalEntity: GetSubtotalUnPayEntity?
)
