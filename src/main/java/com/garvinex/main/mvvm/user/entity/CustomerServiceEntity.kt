/*
 * Gson maps the capitalised JSON keys AgentRes and ServiceTypeList; only serviceTypeList is
 * declared nullable.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class CustomerServiceEntity(
        @SerializedName("AgentRes") val agentRes: List<AgentRes>,
        @SerializedName("ServiceTypeList") val serviceTypeList: List<ServiceType>?,
        val presentDjkInfo: PresentInfo,
        val presentMzInfo: PresentInfo
)
