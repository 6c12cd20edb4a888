/*
 * Holds an agent account record mapped by Gson; five fields read capitalized JSON keys, while
 * isArea and isOpen use their own property names.
 */
package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/**
 * Balances are Doubles except nonBalance, which is a String, and isOpen is an Int flag rather than
 * a Boolean.
 */
data class AgentAccountInfo(@SerializedName("BrandId") val brandId: Int, //  账户ID
                            @SerializedName("AgentId") val agentId: String,// 代理ID
                            @SerializedName("BrandName") val brandName: String, //账户名称
                            @SerializedName("TotalBalance") val totalBalance: Double, //总额
                            @SerializedName("PresentBalance") val presentBalance: Double, //当前金额
                            @SerializedName("NonBalance") val nonBalance: String, //冻结金额
                            val isArea:Boolean,//是否大区
                            val isOpen: Int //当前账户是否开启 1 开启0 关闭
)
