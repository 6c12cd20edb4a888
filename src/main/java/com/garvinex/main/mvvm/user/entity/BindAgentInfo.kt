/*
 * Maps agent binding details from JSON; most keys are renamed through SerializedName, the rest
 * bind by property name, and address and idCardUrl may be null.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class BindAgentInfo(
        @SerializedName("Address") val address: String?,
        val AuthCode: Int,
        @SerializedName("BrandTypeId") val brandTypeId: String,
        @SerializedName("BrandTypeName") val brandTypeName: String,
        @SerializedName("Phone") val phone: String,
        @SerializedName("Sex") val sex: String,
        val agentName: String,
        val idCard: String,
        val idCardUrl: List<String>?
)
