/*
 * Holds one trial list item as Gson reads it from JSON; each annotated property takes its value
 * from the capitalised key named in its annotation.
 */
package com.garvinex.main.mvvm.trial.entity

import com.google.gson.annotations.SerializedName

/**
 * The unannotated properties status, OApplyon_time_ticks, btnStatus and btnStr are matched by Gson
 * under their own Kotlin names.
 */
data class OnTryListEntity(
    @SerializedName("OName") var oName: String,
    @SerializedName("Oid") var oid: String,
    @SerializedName("OImage") var oImage: String,
    @SerializedName("OPeople") var oPeople: Int,
    @SerializedName("OCount") var oCount: Int,
    @SerializedName("OApplyover") var oApplyover: String,
    @SerializedName("OApplyon") var oApplyon: String,
    @SerializedName("SpareA") var spareA: String,
    @SerializedName("ORule") var oRule: String,
    @SerializedName("OType") var oType: Int,
    var status: Int,
    var OApplyon_time_ticks: Long,
    @SerializedName("OApplyover_time_ticks") var oApplyover_time_ticks: Long,
    var btnStatus: Int,
    var btnStr: String,
)
