package com.garvinex.main.mvvm.main.entity

/**
 * Row of the customer manager list. isOwnedVip, isSend, isVip and unread are var so a row can be updated
 * in place after a VIP change or after messages are read, without rebuilding the list.
 */
data class CustomerManagerListEntity(
    val addr: String,
    val agentL: Any,
    val consumptionAmount: Double,
    val consumptionCount: Int,
    val customerUserId: Int,
    val headImgUrl: String,
    val inconsume: Int,
    val integralNum: Int,
    val isAgent: Int,
    val isCustomer: Int,
    var isOwnedVip: Int,
    var isSend: Int,
    var isVip: Int,
    val lastConsumptionTime: String,
    val lastVisitTime: String,
    val nickName: String,
    val phone: String,
    val sconsumptionAmount: String,
    val sconsumptionCount: Int,
    val svisitCount: Int,
    var unread: Int,
    val visitCount: Int,

    val inviteeQty: String,//下级人数
    val chatId: String

)
