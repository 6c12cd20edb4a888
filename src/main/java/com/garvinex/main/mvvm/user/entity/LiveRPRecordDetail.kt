package com.garvinex.main.mvvm.user.entity

/**
 * 直播红包详情
 */
data class LiveRPRecordDetail(
        val list: List<LiveRPItem>,
        val liveTitle: String
)
