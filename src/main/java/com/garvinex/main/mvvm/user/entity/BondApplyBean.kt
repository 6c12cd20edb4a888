/*
 * Holds a bond application's fields, which Gson maps from the JSON keys that the annotations name.
 * Every field is a string.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

data class BondApplyBean(
        @SerializedName("AgentName") val agentName: String,//经销商名称
        @SerializedName("AgentIdCard") val agentIdCard: String,//身份证号
        @SerializedName("AgentLevelName") val agentLevelName: String,//保证金等级
        val AuthCode: String,//授权编码
        @SerializedName("AuthState") val authState: String,//授权状态
        @SerializedName("Money") val money: String,//保证金
        @SerializedName("BondOldestDate") val bondOldestDate: String//保证金最早日期
)
