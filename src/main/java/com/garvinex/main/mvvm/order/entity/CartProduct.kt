package com.garvinex.main.mvvm.order.entity

import java.io.Serializable

/**
 * 购物车的实体类
 */
data class CartProduct constructor(
        val count: Int,//数量
        val productID: Int,//耗材ID
        val productName: Any,//品名缩写
        val productValue: Any,//总金额
        val state: Int//状态：0品名校验不通过；1一切正常；2标准品和非标准品混装

) : Serializable
