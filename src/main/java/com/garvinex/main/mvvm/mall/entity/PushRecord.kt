package com.garvinex.main.mvvm.mall.entity

/**
 * Name and Phone are plain strings. isCard is the only Boolean flag here.
 */
data class PushRecord(
        val Name: String,
        val Phone: String,
        val PushMiUserId: Int,
        val PushUserId: Int,
        val PushUserType: String,
        val isCard: Boolean
)
