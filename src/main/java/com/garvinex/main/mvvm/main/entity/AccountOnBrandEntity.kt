package com.garvinex.main.mvvm.main.entity

/**
 * The keeper's account header on the brand page: name, points, avatar and one identity per brand.
 */
data class AccountOnBrandEntity(
    val userName: String?,
    val intergralCount: String?,
    val headImgUrl: String?,
    val brandInIdentity: List<BrandInIdentity>?
) {
    data class BrandInIdentity(
        val brandId: String,
        val brandName: String,
        val levelName: String
    )
}
