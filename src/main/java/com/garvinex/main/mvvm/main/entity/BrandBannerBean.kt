/*
 * Holds one image URL string for a brand banner.
 */
package com.garvinex.main.mvvm.main.entity

data class BrandBannerBean(
    val imgUrl: String
)
