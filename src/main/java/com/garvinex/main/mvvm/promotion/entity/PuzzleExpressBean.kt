package com.garvinex.main.mvvm.promotion.entity

/**
 * isFirst and isLast are vars so they can be set after the list is built.
 */
data class PuzzleExpressBean(
    val expressType: Int,//   物流状态
    val expressNum: String,// 物流单号
    var isFirst: Boolean,// 是否为第一节点
    var isLast: Boolean// 是否为最后节点
)
