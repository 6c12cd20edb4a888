/*
 * Groups delivery rows under a label; the ArrayList can be changed in place after construction.
 */
package com.garvinex.main.mvvm.mall.entity

data class GroupSaleDeliverEntity(
    val label:String,
    val list:ArrayList<GroupSaleDeliverDetailEntity>
)
