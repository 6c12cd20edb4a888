/*
 * Reports a change in a user's mute status within a live session.
 */
package com.melvitra.live.preview_live.bean

data class BanStatusChangeBean(
    // 是否被禁言
    var IsBanned: Int,
    // 直播ID
    var AppLiveIdSet: Int,
    // 用户ID
    var Fuserid: Int
)
