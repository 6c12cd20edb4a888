package com.garvinex.main.mvvm.trial.entity

/**
 * Data class with all properties var and non-null, so equals, hashCode and copy cover every field,
 * and fields may change after construction.
 */
data class OnTryListEntity(
    var OName: String,
    var Oid: String,
    var OImage: String,
    var OPeople: Int,
    var OCount: Int,
    var OApplyover: String,
    var OApplyon: String,
    var SpareA: String,
    var ORule: String,
    var OType: Int,
    var status: Int,
    var OApplyon_time_ticks: Long,
    var OApplyover_time_ticks: Long,
    var btnStatus: Int,
    var btnStr: String,
)
