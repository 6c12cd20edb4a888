/*
 * Holds the goods-detail payload as Gson maps it: banner images and videos, matched products,
 * price, descriptive texts, and brand and product ids.
 */
package com.garvinex.main.mvvm.main.entity

import com.google.gson.annotations.SerializedName

import com.garvinex.main.mvvm.tools.entity.MatchProBean

data class HomeGoodsDetail(
    @SerializedName("Banner") val banner: List<BannerImageBean>,
    @SerializedName("BannerVideo") val bannerVideo: List<BannerVideoBean>,
    val matchProduct: List<MatchProBean>,
    val Price: Long,
    val productName: String,
    val buyedCount: String,
    val product_content: String,
    val product_effect_detail: String,
    val productIntro: String?,//简介
    val showContents: String?,//密码种草
    val acContents: String?,//密码种草
    @SerializedName("Register") val register: String?,//客户编码
    @SerializedName("Explain") val explain: String,
    @SerializedName("Replacement") val replacement: String,
    val brandId: String,
    val productId: String
)
