/*
 * Wraps a list of GroupSaleOrderEntity under the field list.
 */
package com.garvinex.main.mvvm.mall.entity

data class GroupSaleOrderRootEntity(
    val list: List<GroupSaleOrderEntity>
)
