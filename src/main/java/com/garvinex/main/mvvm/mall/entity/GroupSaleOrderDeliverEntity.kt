/*
 * Pairs a deliver code with its list of DeliverInfo entries.
 */
package com.garvinex.main.mvvm.mall.entity

data class GroupSaleOrderDeliverEntity(
    val deliver: Int,
    val deliverInfo: List<DeliverInfo>
)
