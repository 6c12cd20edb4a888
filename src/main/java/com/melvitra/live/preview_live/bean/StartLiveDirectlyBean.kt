/*
 * Holds the server address, IM room id, live id, server time and counters for starting a live
 * session, and is Serializable; isContinute defaults to false.
 */
package com.melvitra.live.preview_live.bean

import java.io.Serializable

data class StartLiveDirectlyBean(
    var ServerUrl: String,
    var IMRoomId: String,
    var LiveId: Int,
    var servertime: Long,
    var total: String,
    var tokencode: Int,
    var hot_count: Long,
    var like_count: Int,
    var isContinute: Boolean = false,
) : Serializable
