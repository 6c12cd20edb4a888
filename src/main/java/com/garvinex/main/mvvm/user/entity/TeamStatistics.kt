/*
 * Carries team statistics as six strings, so any numeric use needs parsing first.
 */
package com.garvinex.main.mvvm.user.entity

/**
 * Every field, including order count and values, is text; none is nullable.
 */
data class TeamStatistics(val totalPerf: String,
                          val orderCount: String,
                          val orderValue: String,
                          val personalPerf: String,
                          val subPerf: String,
                          val subLevelName: String)
