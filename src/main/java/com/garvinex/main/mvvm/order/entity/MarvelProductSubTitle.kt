package com.garvinex.main.mvvm.order.entity

// 商品分组小标题，如加价购商品、免费送商品
data class MarvelProductSubTitle(var name: String)
