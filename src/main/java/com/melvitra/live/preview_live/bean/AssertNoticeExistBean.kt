/*
 * Carries a live session's ids, room, server address and status, with mutable hot and like counts.
 */
package com.melvitra.live.preview_live.bean

data class AssertNoticeExistBean(
    val isAt: Boolean,
    val liveId: Int,
    val live_dateTime: String,
    val live_roomId: String,
    val live_serverUrl: String,
    val live_status:Int,
    var hot_count: Long,
    var like_count:Int
)
