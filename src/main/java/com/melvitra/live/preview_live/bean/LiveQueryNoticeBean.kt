/*
 * Carries a scheduled broadcast's notice: host, start time, title, poster, goods images, managers
 * and prizes, each nullable and null by default.
 */
package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * listManager and listPrize read capitalized JSON keys; the other fields use their own names.
 */
data class LiveQueryNoticeBean(

    var live_name: String? = null,//明星名称
    var live_datetime: String? = null,//直播开播时间
    var live_title_page: String? = null,//直播标题
    var live_poster: String? = null,//直播背景
    var images: MutableList<String>? = null,//商品列表
    var id: String? = null,//直播id
    var live_appName:  String? = null,//明星企业名称

    var live_dateTime_string: String? = null,


    @SerializedName("ListManager") var listManager : MutableList<LiveQueryManagerBean>? = null ,//管理员
    @SerializedName("ListPrize") var listPrize :  MutableList<UploadPrizeBean>? = null , //奖品list

    ): Serializable
