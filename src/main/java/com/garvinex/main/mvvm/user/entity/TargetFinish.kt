package com.garvinex.main.mvvm.user.entity

/* 当月已(7镭 8钻 9金城堡)十七赚完成情况
  *   PerformanceState，1为待结算，2为待达标，3为已达标，4未达标
 */
data class TargetFinish(val CompletedMoney: Double, val PerformanceState: Int,
                        val TargetMoney: Double, val SettledDate: String,
                        val TaskNum: String, val ValidMoney: String,
                        val UnValidMoney: String)
