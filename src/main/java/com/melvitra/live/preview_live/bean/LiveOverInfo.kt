/*
 * Holds end-of-broadcast statistics read by Gson from JSON: red packet, reward and order counts
 * with money totals, plus times and audience figures.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
/**
 * Unannotated properties such as zanNum are matched by their own names, so renaming one changes
 * its JSON key.
 */
data class LiveOverInfo(
    @SerializedName("CaseRedPacketCount") val caseRedPacketCount: Int,
    @SerializedName("CaseRedPacketMoney") val caseRedPacketMoney: Double,
    @SerializedName("EndTime") val endTime: String,
    @SerializedName("LiveRewardCount") val liveRewardCount: Int,
    @SerializedName("LiveTime") val liveTime: String,
    @SerializedName("OrderCount") val orderCount: Int,
    @SerializedName("OrderMoney") val orderMoney: Double,
    @SerializedName("PresentRedPactetCount") val presentRedPactetCount: Int,
    @SerializedName("PresentRedPactetMoney") val presentRedPactetMoney: Double,
    @SerializedName("StartTime") val startTime: String,
    val WatchPeopleCount: Int,
    val shareNum: Int,
    val zanNum: Int,
    @SerializedName("HotNumber") val hotNumber: Int,
    val live_title_page: String
)
