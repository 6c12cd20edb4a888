/*
 * A brand's total amount, its name and a possibly null image URL, all read-only.
 */
package com.garvinex.main.mvvm.order.entity

data class BrandProductValue(
        val totalProductValue:Double,//总金额
        val brandUrl:String?,//品牌图片地址
        val brandName:String//品牌名称
)
