package com.garvinex.main.mvvm.order.fragment

/**
 * 物料购物车; 路由 /shoppingCart/wlCart, 参数 type
 */
class ShoppingWLCartItemFragment : ShoppingCartItemFragment()
