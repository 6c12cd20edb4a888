package com.garvinex.main.mvvm.order.entity

/**
 * Money summary with per-item details; List may be null, while CurrentPrice is always present.
 */
data class ChainMoneyDetail(val ChildMoney : Double,val MyMoney : Double,val ReturnAccount : Double,val TotalMoney : Double,val List : List<MoneyDetail>?,val CurrentPrice:MoneyDetail)
