package com.garvinex.main.mvvm.tools.entity

/**
 * 视频
 */
data class VideoBean(
    val id: Int,
    val pic_url: String,
    val video_url: String
)
