package com.melvitra.live.preview_live.bean

import java.io.Serializable

/**
 * Implements Serializable so it can travel inside LiveQueryNoticeBean, whose ListManager holds
 * these.
 */
data class LiveQueryManagerBean(
    val OpenId: String,
    val RealName: String,
    val UserId : Int,
    val headimgurl: String,
    val unionid: String
): Serializable
