/*
 * A material product used as a shopping-cart item. Its cartType is computed on every read from
 * ShoppingCart.WL.key, so cart code can treat it as an IShoppingCartType. It also holds mutable
 * image, name, spec, price, count, id and selection fields.
 */
package com.garvinex.main.mvvm.order.entity.comm

import com.garvinex.main.mvvm.main.fragment.IShoppingCartType
import com.garvinex.mvvmlib.app.ShoppingCart

class MaterialProducts : IShoppingCartType {
    var suppliesImg: String? = null
    var suppliesName: String? = null
    var specifications: String? = null

    /**
     * 规格id  选择规格价格得时候用
     */
    var brand_typeid = 0

    /**
     * 传递价格信息到商品规格信息页，在规格信息页计算总价，显示
     */
    var message: String? = null
    /**
     * Unit price; it stays 0.0 until set, like the integer fields default to 0.
     */
    var suppliesPrice = 0.0

    /**
     * 下单序号 0-无 ，从1开始递增
     */
    var cartsId = 0

    /**
     * 商品数量
     */
    var supplies_count = 0

    /**
     * 物料id
     */
    var supplies_id = 0

    /**
     * 购物车选中  0 未选中   1为选中
     */
    var carts_state = 0

    //获取购物车类型  物料
    override val cartType: Int
        get() = ShoppingCart.WL.key

    /**
     * 下单需要真实数量
     */
    var buyNum = 0

}
