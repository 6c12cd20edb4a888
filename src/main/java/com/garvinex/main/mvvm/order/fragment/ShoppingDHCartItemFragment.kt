package com.garvinex.main.mvvm.order.fragment

/**
 * 订货购物车; 路由 /shoppingCart/dhCart, 参数 type
 */
class ShoppingDHCartItemFragment : ShoppingCartItemFragment()
