package com.garvinex.main.mvvm.tools.entity

import com.melvitra.video.banner.bean.BannerBean

/**
 * Banner entry passed to the banner widget through BannerBean; only id takes part in no layout
 * logic here.
 */
data class ToolsBanner(
	val id:Int,
    val PicUrl:String,
	val Link:String
) : BannerBean()
