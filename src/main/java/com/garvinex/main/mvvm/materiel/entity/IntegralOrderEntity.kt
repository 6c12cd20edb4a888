/*
 * Pairs per-state order counts with the list of points orders.
 */
package com.garvinex.main.mvvm.materiel.entity

data class IntegralOrderEntity(var orderStateCount: OrderStateCountBean, var data: List<IntegralOrderBean>)
