package com.melvitra.live.preview_live.bean

/**
 * desc:直播观众实体类
 *
 */
data class LiveOnlineAudienceBean(
    val FUserId: Int,
    val Img: String,
    val Name: String,
    var no_post: Int,
    val unionid: Any
)
