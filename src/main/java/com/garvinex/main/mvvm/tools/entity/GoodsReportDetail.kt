package com.garvinex.main.mvvm.tools.entity

/**
 * @description 报告细节（点击进去）
 */

data class GoodsReportDetail(
    /**
     * 商品
     */
    val Goods: GoodsBean,

    /**
     * 搭配产品
     */
    val MatchProList: List<MatchProBean>,

    /**
     * Banner图片
     */
    val BannerListImg: List<BannerImgBean>,

    /**
     * Banner视频
     */
    val BannerListVid: List<BannerVidBean>,

    /**
     * id
     */
    val Id: Int,
    /**
     * 产品说明
     */
    val ShowContents: String,
    /**
     * 使用方法
     */
    val UseContents: String,
    /**
     * 注意事项
     */
    val AcContents: String,
    /**
     * 认证信息
     */
    val Register: String,
    /**
     * 处方药说明
     */
    val Explain: String,
    /**
     * 机制系列背景
     */
    val Replacement: String,

    )
