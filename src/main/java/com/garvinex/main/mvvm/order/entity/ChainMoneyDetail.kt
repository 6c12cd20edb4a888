/*
 * Maps a Gson-read money summary: child, own, returned and total amounts, an optional MoneyDetail
 * list and a current-price entry.
 */
package com.garvinex.main.mvvm.order.entity

import com.google.gson.annotations.SerializedName

data class ChainMoneyDetail(@SerializedName("ChildMoney") val childMoney : Double,@SerializedName("MyMoney") val myMoney : Double,@SerializedName("ReturnAccount") val returnAccount : Double,@SerializedName("TotalMoney") val totalMoney : Double,@SerializedName("List") val list : List<MoneyDetail>?,@SerializedName("CurrentPrice") val currentPrice:MoneyDetail)
