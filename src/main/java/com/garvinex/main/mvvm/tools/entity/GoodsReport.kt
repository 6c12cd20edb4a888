package com.garvinex.main.mvvm.tools.entity

/**
 * @description 检测报告
 */

data class GoodsReport(
    /**
     * 活动内容
     */
    val AcContents: Any,

    /**
     * banner图片
     */
    val BannerListImg: Any,

    /**
     * banner视频
     */
    val BannerListVid: Any,

    /**
     * 商品（可能为空）
     */
    val Goods: Goods?,

    /**
     * id
     */
    val Id: Int,

    /**
     * 是否是重点项目
     */
    val IsHot: Boolean,

    /**
     * 注册信息
     */
    val Register: String,

    /**
     * 简介
     */
    val ShowContents: String,

    /**
     * 使用搭配
     */
    val UseContents: Any
)
