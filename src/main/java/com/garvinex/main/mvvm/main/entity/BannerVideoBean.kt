/*
 * Banner item with an id, a picture URL and a video URL, usable as a BannerBean.
 */
package com.garvinex.main.mvvm.main.entity

import com.melvitra.video.banner.bean.BannerBean

data class BannerVideoBean(val id : Int, val pic_url : String, val video_url : String) : BannerBean()
