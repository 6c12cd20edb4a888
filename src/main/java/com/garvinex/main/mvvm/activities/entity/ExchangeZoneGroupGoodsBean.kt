/*
 * Holds one goods item of an exchange-zone group order and implements MultipleLayoutSupport. The
 * layout code it reports is taken straight from deliveryMethod. isFirst and isShowPrice are var,
 * so they can be changed after construction, and data-class equality includes them.
 */
package com.garvinex.main.mvvm.activities.entity

import com.garvinex.mvvmlib.adapter.multiple.MultipleLayoutSupport

/**
 * 商品详情
 */
data class ExchangeZoneGroupGoodsBean(val goodsId: String,
                                      val goodsName: String,
                                      val goodsImg: String,
                                      val goodsPrice: String,
                                      val goodsCount: Int,
                                      val goodsSpecifications: String,
                                      val goodsActEffect: String,
                                      val originalPrice: String,
                                      var isFirst: Boolean,
                                      var isShowPrice:Int,
                                      val deliveryMethod:Int) : MultipleLayoutSupport {

    /**
     * No mapping is applied, so two items whose deliveryMethod is 1 both report layout code 1.
     */
    override fun getMultipleLayoutCode(): Int {
        return deliveryMethod
    }

}
