/*
 * Holds an order number with its total, used and unused counts.
 */
package com.garvinex.main.mvvm.order.entity

data class SpitOrderResult(val notUseCount: Int,val orderNum:String,val totalCount:Int,val useCount:Int) {
}
