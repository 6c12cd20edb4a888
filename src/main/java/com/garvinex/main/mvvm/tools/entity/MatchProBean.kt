/*
 * Product data with ID, name, URL, retail price and buy count, extending BannerBean.
 */
package com.garvinex.main.mvvm.tools.entity

import com.melvitra.video.banner.bean.BannerBean

data class MatchProBean(
    val productID: Int,
    val productName: String,
    val productUrl: String,
    val retailPrice: Double,
    val buyedCount: Int
) : BannerBean()
