/*
 * Pairs per-state order counts with the order list; the counts are reassignable.
 */
package com.garvinex.main.mvvm.activities.entity

data class GroupOrderList(
    var orderStateCount: GroupOrderStateCountBean,
    val orderList: List<GroupOrderListBean>
)
