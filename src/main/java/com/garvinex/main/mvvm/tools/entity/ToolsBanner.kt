/*
 * BannerBean subclass; Gson maps JSON key PicUrl to picUrl, while id and Link keep their own names
 * as keys.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

import com.melvitra.video.banner.bean.BannerBean

data class ToolsBanner(
	val id:Int,
    @SerializedName("PicUrl") val picUrl:String,
	val Link:String
) : BannerBean()
