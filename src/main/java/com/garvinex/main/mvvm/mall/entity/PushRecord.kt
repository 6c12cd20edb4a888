package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

/**
 * name and phone are plain strings. isCard is the only Boolean flag here.
 */
data class PushRecord(
        @SerializedName("Name") val name: String,
        @SerializedName("Phone") val phone: String,
        val PushMiUserId: Int,
        val PushUserId: Int,
        @SerializedName("PushUserType") val pushUserType: String,
        val isCard: Boolean
)
