/*
 * Extends BannerBean with a video URL and a cover URL, both mutable.
 */
package com.garvinex.main.mvvm.order.entity

import com.melvitra.video.banner.bean.BannerBean

data class Banner(
        var videoUrl: String,
        var videoCoverUrl: String
) : BannerBean()
