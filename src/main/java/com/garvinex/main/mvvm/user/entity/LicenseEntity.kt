package com.garvinex.main.mvvm.user.entity

/**
 * @Description: 营业执照
 */
data class LicenseEntity(
    val imgUrl: String
)
