/*
 * Banner entry that wraps a VideoBean so that video banners share the BannerBean type.
 */
package com.garvinex.main.mvvm.tools.entity

import com.melvitra.video.banner.bean.BannerBean

data class BannerVidBean(val video: VideoBean) : BannerBean()
