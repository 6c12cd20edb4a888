/*
 * Groups three string totals with a list of AchieveBoard rows.
 */
package com.garvinex.main.mvvm.user.entity

data class CultivateList(
        val totalPerf: String,
        val orderCount: String,
        val orderValue: String,
        val subList: List<AchieveBoard>
)
