package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * @description 报告细节（点击进去）
 */

data class GoodsReportDetail(
    /**
     * 商品
     */
    @SerializedName("Goods") val goods: GoodsBean,

    /**
     * 搭配产品
     */
    @SerializedName("MatchProList") val matchProList: List<MatchProBean>,

    /**
     * Banner图片
     */
    @SerializedName("BannerListImg") val bannerListImg: List<BannerImgBean>,

    /**
     * Banner视频
     */
    @SerializedName("BannerListVid") val bannerListVid: List<BannerVidBean>,

    /**
     * id
     */
    @SerializedName("Id") val id: Int,
    /**
     * 产品说明
     */
    @SerializedName("ShowContents") val showContents: String,
    /**
     * 使用方法
     */
    @SerializedName("UseContents") val useContents: String,
    /**
     * 注意事项
     */
    @SerializedName("AcContents") val acContents: String,
    /**
     * 认证信息
     */
    @SerializedName("Register") val register: String,
    /**
     * 处方药说明
     */
    @SerializedName("Explain") val explain: String,
    /**
     * 机制系列背景
     */
    @SerializedName("Replacement") val replacement: String,

    )
