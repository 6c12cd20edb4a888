package com.garvinex.main.mvvm.user.entity

/**
 * @Description: 下级账户列表  list
 */
data class JuniorAccountItem(
    val Balance: String,
    val UsedMoney: String,
    val UserId: Int,
    val agenc_Ipho: String,
    val agenc_Name: String,
    val agenc_headimage: String,
    val id: Int
)
