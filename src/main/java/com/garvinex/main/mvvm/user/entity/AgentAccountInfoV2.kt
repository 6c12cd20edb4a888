/*
 * Wraps an AgentAccountInfo with verification state, balance bounds and a platform value that
 * stays mutable.
 */
package com.garvinex.main.mvvm.user.entity

data class AgentAccountInfoV2(val listData: AgentAccountInfo,
                              val isPassed: Boolean,//是否验证过 false标识没验证
                              val miMoney: Int, //最小余额
                              val maxMoney: Int, //最大余额
                              var platform: Int //平台

)
