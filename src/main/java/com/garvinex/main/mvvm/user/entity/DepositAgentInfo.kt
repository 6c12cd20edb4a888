/*
 * Six String fields without @SerializedName, so the property names themselves are the keys.
 */
package com.garvinex.main.mvvm.user.entity

data class DepositAgentInfo(
    val agenceName: String,
    val agenceIdCard: String,
    val agenceAllStatus: String,
    val agenceAllAuthCode: String,
    val time: String,
    val allDispoit: String
)
