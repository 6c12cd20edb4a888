/*
 * Immutable holder for a set of values, all kept as strings except presentLevel and lastLevel,
 * which are integers.
 */
package com.garvinex.main.mvvm.user.entity

/**
 * No property is nullable, so every value must be supplied when constructed.
 */
data class MzPerf(
    val perf: String,
    val teamPerf: String,
    val teamOrderCount: String,
    val teamOrderValue: String,
    val personalPerf: String,
    val trainPerf: String,
    val cultivatePerf: String,
    val cultivateOrderCount: String,
    val cultivateOrderValue: String,
    val presentLevel: Int,
    val presentLevelName: String,
    val lastLevel: Int
)
