package com.garvinex.main.mvvm.user.entity

/**
 * 描述：Banner
 */
data class Banner(
    val brandId: Int,
    val newImgurl: String,
    val newTitle: String,
    val newTitleFu: String
)
