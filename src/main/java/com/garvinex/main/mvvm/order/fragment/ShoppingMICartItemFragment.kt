package com.garvinex.main.mvvm.order.fragment

/**
 * 蜜豆购物车; 路由 /shoppingCart/mdCart, 参数 type
 */
class ShoppingMICartItemFragment : ShoppingCartItemFragment()
