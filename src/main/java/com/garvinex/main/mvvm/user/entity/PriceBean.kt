/*
 * Carries three Double amounts plus an integer showPickUpType value together.
 */
package com.garvinex.main.mvvm.user.entity

data class PriceBean(val productTotal: Double,val useTotal:Double,val payment:Double,val showPickUpType:Int)
