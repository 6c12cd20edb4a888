/*
 * Image banner entry carrying its ids, picture URL and picture name.
 */
package com.garvinex.main.mvvm.tools.entity

import com.melvitra.video.banner.bean.BannerBean

data class BannerImgBean(
    val id: Int,
    val good_id: Int,
    val pic_url: String,
    val pic_name: String
) : BannerBean()
