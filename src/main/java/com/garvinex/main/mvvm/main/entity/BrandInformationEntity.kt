package com.garvinex.main.mvvm.main.entity

/**
 * One brand's introduction: its text and picture.
 */
data class BrandInformationEntity(
    val description: String?,
    val imgUrl: String?
)
