/*
 * Pairs an order's numeric id with its order number string.
 */
package com.garvinex.main.mvvm.user.entity

data class PickupResult(val orderId:Int,val orderNo:String)
