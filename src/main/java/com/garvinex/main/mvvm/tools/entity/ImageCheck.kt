package com.garvinex.main.mvvm.tools.entity

/**
 * @description 所有产品类图片（用于列表使用）
 */

data class ImageCheck(
    val url: String,
    var isCheck: Boolean = false
)
