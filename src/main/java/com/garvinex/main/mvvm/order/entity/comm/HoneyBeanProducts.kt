/*
 * Product record filled from JSON and usable as a shopping cart entry through IShoppingCartType.
 * SerializedName maps the capitalized keys onto camelCase properties, while fields such as BrandId
 * keep their JSON spelling.
 */
package com.garvinex.main.mvvm.order.entity.comm

import com.google.gson.annotations.SerializedName

import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.mvvmlib.app.ShoppingCart

class HoneyBeanProducts : IShoppingCartType {
    var id = 0
    var BrandId = 0
    @SerializedName("ProductTitle") var productTitle: String? = null
    @SerializedName("ProductImage") var productImage: String? = null
    @SerializedName("ProductContent") var productContent: String? = null
    var RiseCount = 0
    var TopType = 0
    @SerializedName("Miprice") var miprice = 0
    var AddDate: String? = null
    var UpdateDate: String? = null
    @SerializedName("Specifications") var specifications: String? = null
    @SerializedName("Describe") var describe: String? = null
    var IsRecommend = 0
    @SerializedName("ExhibitionPrice") var exhibitionPrice = 0
    var shoppmallCount = 0
    var cartId = 0
    @SerializedName("State") var state = 0

    /**
     * Has no backing field, so it is computed on each read and always returns the MD cart key.
     */
    override val cartType: Int
        get() = ShoppingCart.MD.key
}
