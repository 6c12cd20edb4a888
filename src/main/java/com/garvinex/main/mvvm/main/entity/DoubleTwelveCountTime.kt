/*
 * Read-only pair of a luck count and an end time held as a Long.
 */
package com.garvinex.main.mvvm.main.entity

data class DoubleTwelveCountTime(
    val luckNums: Int,
    val endTimes: Long
)
