package com.garvinex.main.mvvm.tools.entity

/**
 * @description 套餐中图片数量
 */
data class ImageNum(
    val url: String,
    val num:Int
)
