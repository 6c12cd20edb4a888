/*
 * Holds one delivery row: three nullable strings, plus isShowExpressHint, which stays mutable
 * after construction.
 */
package com.garvinex.main.mvvm.mall.entity

data class GroupSaleDeliverDetailEntity(
    val deliverName:String?,
    val deliverNum:String?,
    val imgUrl:String?, //发货产品
    var isShowExpressHint:Boolean   //是否显示查看物流
)
