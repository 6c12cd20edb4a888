/*
 * One inventory row whose values are all text except itemType; only itemType lacks a default, so
 * every construction must supply it.
 */
package com.garvinex.main.mvvm.user.entity

data class InventoryDetailBean(
    var displaysource:String="",            //来源
    var money: String = "",                 //金额
    var sureDate:String = "",               //日期
    var orderNo:String?=null,
    var date:String = "",
    var in_pickupAccountBalance:String = "",
    var out_pickupAccountBalance:String = "",
    var itemType:Int
)
