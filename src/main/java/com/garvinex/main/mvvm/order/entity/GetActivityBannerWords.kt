package com.garvinex.main.mvvm.order.entity

/**
 * 首单抽奖顶部横幅信息
 */
data class GetActivityBannerWords(
    var _contents3: String?,
    var _contents4: String?,
    var _contents1: String?
)
