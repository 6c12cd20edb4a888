/*
 * Inventory records for one date, with the opening and closing pickup account balances kept as
 * text.
 */
package com.garvinex.main.mvvm.user.entity

data class InventoryDetail(
    var date:String,                //日期
    var in_pickupAccountBalance:String,         //期初
    var out_pickupAccountBalance:String,        //期末
    var details: ArrayList<InventoryDetailBean>
    )
