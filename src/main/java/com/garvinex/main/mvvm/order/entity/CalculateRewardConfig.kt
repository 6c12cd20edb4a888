package com.garvinex.main.mvvm.order.entity

/**
 * Plain data holder without Serializable, so it cannot travel inside a Serializable bean.
 */
data class CalculateRewardConfig(
        val levelCode:Int,//主题工厂编码
        val levelName:String,//主题工厂名称
        val orderRedPacketsNum:Int,//订货红包数量
        val luckydrawNum:Int,//幸运抽奖档数
        val luxurygiftsNum:Int//豪华礼品档数
)
