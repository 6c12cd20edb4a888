/*
 * Customer agent, purchase, message and chat fields that Gson maps to JSON keys.
 */
package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

data class CustomerItemVipEntity(
    @SerializedName("AgentCode") val agentCode: String,
    val AgentLevel: String,
    @SerializedName("AgentName") val agentName: String,
    val IsAgent: Boolean,
    val allPriceTotal: Double,
    val buyCount: Int,
    val cardId: Int,
    val createOn: String,
    val footCount: Int,
    val id: Int,
    val inviteeQty: Int,
    val isRead: Int,
    val message: String,
    val mimUserId: Int,
    val morderTotal: Double,
    val newMessageCount: Int,
    val userHeadUrl: String,
    val userId: Int,
    val userName: String,
    val chatId: String
)
