/*
 * Banner item with ids, picture URL and name; extends BannerBean so it fits wherever that type is
 * expected.
 */
package com.garvinex.main.mvvm.main.entity

import com.melvitra.video.banner.bean.BannerBean

data class BannerImageBean(
        val id: Int,
        val good_id: Int,
        val pic_url: String,
        val pic_name: String
) : BannerBean()
