package com.melvitra.live.preview_live.bean


import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * desc:直播通知展示实体类
 *
 */
data class LiveNoticeBean(
    var live_name:String? = null,       //直播现场
    var live_datetime:String? = null,   //直播时间
    var live_title_page:String? = null, //直播现场标题 （首页）
    var live_poster:String? = null,     //直播现场海报 （首页）
    var images:List<String>?=null,               //直播现场图片
    var id:String? =null,               //直播现场GUID
    var live_dateTime_string:String? = null,  //直播时间字符串

    @SerializedName("ListManager") var listManager:List<LiveManagerBean>? = null,    //直播管理员
    @SerializedName("ListPrize") var listPrize:List<UploadPrizeBean>? = null,           //直播奖品
    @SerializedName("ListGoodsMapping") var listGoodsMapping:List<UploadOrderBean>? = null,    //商品关联（配置）
    var ListGoodsDetail: List<LiveOrderBean>? = null      //商品详情
) : Serializable
