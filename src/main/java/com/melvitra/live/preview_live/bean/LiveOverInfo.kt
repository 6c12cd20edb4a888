package com.melvitra.live.preview_live.bean

/**
 * Every field is non-null with no default, so each key must be present when an instance is built.
 * Money fields are Double while the times are kept as String.
 */
data class LiveOverInfo(
    val CaseRedPacketCount: Int,
    val CaseRedPacketMoney: Double,
    val EndTime: String,
    val LiveRewardCount: Int,
    val LiveTime: String,
    val OrderCount: Int,
    val OrderMoney: Double,
    val PresentRedPactetCount: Int,
    val PresentRedPactetMoney: Double,
    val StartTime: String,
    val WatchPeopleCount: Int,
    val shareNum: Int,
    val zanNum: Int,
    val HotNumber: Int,
    val live_title_page: String
)
