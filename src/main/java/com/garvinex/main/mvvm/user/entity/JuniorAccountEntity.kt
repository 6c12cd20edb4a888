package com.garvinex.main.mvvm.user.entity

/**
 * @Description: 下级账户列表
 */
data class JuniorAccountEntity(
    val Count: Int,
    val brand_Name: String,
    val brand_id: Int,
    val canClick: Int,
    val dataList: List<JuniorAccountItem>,
    val level_Name: String,
    val level_id: Int
)
