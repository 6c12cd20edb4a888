package com.garvinex.main.mvvm.mall.entity

/**
 * Both lists share GroupSaleExtendEntity, so one entity change affects both groups.
 */
data class Extend(
    val HotOnebyOneGoods: List<GroupSaleExtendEntity>,
    val OrderMarkup: List<GroupSaleExtendEntity>
)
