/*
 * Pairs a required count with a required list of InitOnlineUserBean entries.
 */
package com.melvitra.live.preview_live.bean

data class TransportOnlineUsers(
        val count:Int,
        val data: List<InitOnlineUserBean>
)
