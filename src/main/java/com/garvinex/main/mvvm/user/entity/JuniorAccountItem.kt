package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * @Description: 下级账户列表  list
 */
data class JuniorAccountItem(
    @SerializedName("Balance") val balance: String,
    @SerializedName("UsedMoney") val usedMoney: String,
    val UserId: Int,
    val agenc_Ipho: String,
    val agenc_Name: String,
    val agenc_headimage: String,
    val id: Int
)
