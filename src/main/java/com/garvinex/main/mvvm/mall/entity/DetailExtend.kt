package com.garvinex.main.mvvm.mall.entity

/**
 * Both lists hold GroupSaleExtendEntity items.
 */
data class DetailExtend(
    val HotOnebyOneGoods: List<GroupSaleExtendEntity>,
    val MarkupOrderGoods: List<GroupSaleExtendEntity>
)
