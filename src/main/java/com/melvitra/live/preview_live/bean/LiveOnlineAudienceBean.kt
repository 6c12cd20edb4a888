package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
/**
 * desc:直播观众实体类
 *
 */
data class LiveOnlineAudienceBean(
    @SerializedName("FUserId") val fUserId: Int,
    @SerializedName("Img") val img: String,
    @SerializedName("Name") val name: String,
    var no_post: Int,
    val unionid: Any
)
