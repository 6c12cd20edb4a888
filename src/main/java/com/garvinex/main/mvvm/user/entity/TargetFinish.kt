package com.garvinex.main.mvvm.user.entity

import com.google.gson.annotations.SerializedName

/* 当月已(7镭 8钻 9金城堡)十七赚完成情况
  *   PerformanceState，1为待结算，2为待达标，3为已达标，4未达标
 */
data class TargetFinish(@SerializedName("CompletedMoney") val completedMoney: Double, val PerformanceState: Int,
                        @SerializedName("TargetMoney") val targetMoney: Double, @SerializedName("SettledDate") val settledDate: String,
                        @SerializedName("TaskNum") val taskNum: String, @SerializedName("ValidMoney") val validMoney: String,
                        @SerializedName("UnValidMoney") val unValidMoney: String)
