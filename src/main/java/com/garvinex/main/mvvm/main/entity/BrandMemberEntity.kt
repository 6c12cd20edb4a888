/*
 * Member record in which AgentName and BrandId map from capitalised JSON keys through Gson.
 */
package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

data class BrandMemberEntity(
    @SerializedName("AgentName") val agentName: Any,
    @SerializedName("BrandId") val brandId: Int,
    val FirstMinCou: Int,
    val HeadUrl: String,
    val IsAgent: Int,
    val IsLowerAgent: Int,
    val Ismi: Int,
    val LevelId: Int,
    val MIAgencyId: Int,
    val TitleLevel: Int,
    val TitleLevelEndTime: Any,
    val pushManId: Int
)
