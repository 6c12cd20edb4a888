package com.garvinex.mvvmlib.app

/**
 * Cart types. key is the cart type (always above 0, so 0 can mean "none given"); value is the tab
 * title.
 */
enum class ShoppingCart(val key: Int, val value: String) {
    DH(1, "订货"),
    WL(2, "物料"),
    MD(3, "蜜豆")
}
