/*
 * Groups a total, kept as a string, with one MzPerf and one DjkPerf value.
 */
package com.garvinex.main.mvvm.user.entity

data class PerfStatistics(
    val totalPerf: String,
    val mzPerf: MzPerf,
    val djkPerf: DjkPerf
)
