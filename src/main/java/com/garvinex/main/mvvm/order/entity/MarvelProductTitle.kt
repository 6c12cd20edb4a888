package com.garvinex.main.mvvm.order.entity

// 类型一般是滞销、热销...
data class MarvelProductTitle(var name: String, var count: Int, var type:Int=0)
