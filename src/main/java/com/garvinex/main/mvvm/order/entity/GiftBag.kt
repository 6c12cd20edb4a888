/*
 * Pairs two nullable lists of GiftBagBean entries with a boolean flag.
 */
package com.garvinex.main.mvvm.order.entity

import com.garvinex.main.mvvm.order.entity.comm.GiftBagBean

data class GiftBag(val isShowcouponsu: Boolean, val canUsecoupon: ArrayList<GiftBagBean>?, val noUsecoupon: ArrayList<GiftBagBean>?)
