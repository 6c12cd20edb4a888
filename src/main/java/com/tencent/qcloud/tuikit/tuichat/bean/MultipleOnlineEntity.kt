/*
 * Immutable record pairing a serviceUserId with a display name and avatar image URL.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class MultipleOnlineEntity(
    val headImgUrl: String,
    val nickName: String,
    val serviceUserId: String
)
