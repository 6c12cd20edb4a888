/*
 * Pairs an order list with per-state counts typed by the activities package's bean.
 */
package com.garvinex.main.mvvm.materiel.entity

import com.garvinex.main.mvvm.activities.entity.GroupOrderStateCountBean

data class PreferentialOrderEntity(
    val orderList: List<PreferentialOrderListEntity>,
    val orderStateCount: GroupOrderStateCountBean
)
