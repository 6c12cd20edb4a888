package com.garvinex.main.mvvm.order.entity.comm

import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.mvvmlib.app.ShoppingCart

/**
 * Field names keep their capitalised spelling, so any name-based mapping of these properties
 * depends on it staying unchanged.
 */
class HoneyBeanProducts : IShoppingCartType {
    var id = 0
    var BrandId = 0
    var ProductTitle: String? = null
    var ProductImage: String? = null
    var ProductContent: String? = null
    var RiseCount = 0
    var TopType = 0
    var Miprice = 0
    var AddDate: String? = null
    var UpdateDate: String? = null
    var Specifications: String? = null
    var Describe: String? = null
    var IsRecommend = 0
    var ExhibitionPrice = 0
    var shoppmallCount = 0
    var cartId = 0
    var State = 0

    /**
     * The cart type is fixed to ShoppingCart.MD for every instance, whatever the other fields
     * hold.
     */
    override val cartType: Int
        get() = ShoppingCart.MD.key
}
