package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * @description 检测报告
 */

data class GoodsReport(
    /**
     * 活动内容
     */
    @SerializedName("AcContents") val acContents: Any,

    /**
     * banner图片
     */
    @SerializedName("BannerListImg") val bannerListImg: Any,

    /**
     * banner视频
     */
    @SerializedName("BannerListVid") val bannerListVid: Any,

    /**
     * 商品（可能为空）
     */
    @SerializedName("Goods") val goods: Goods?,

    /**
     * id
     */
    @SerializedName("Id") val id: Int,

    /**
     * 是否是重点项目
     */
    @SerializedName("IsHot") val isHot: Boolean,

    /**
     * 注册信息
     */
    @SerializedName("Register") val register: String,

    /**
     * 简介
     */
    @SerializedName("ShowContents") val showContents: String,

    /**
     * 使用搭配
     */
    val UseContents: Any
)
