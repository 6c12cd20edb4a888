/*
 * Gson maps the capitalised JSON field names, such as AgentCode, onto these camel-case Kotlin
 * properties.
 */
package com.garvinex.main.mvvm.mall.entity

import com.google.gson.annotations.SerializedName

data class AlloteToAgent(
    @SerializedName("AgentCode") val agentCode: String,
    @SerializedName("AgentName") val agentName: String,
    @SerializedName("AgentPho") val agentPho: String
)
