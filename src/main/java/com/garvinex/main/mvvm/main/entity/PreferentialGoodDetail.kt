/*
 * Holds one preferential good's details as read-only values, with structural equality, copy and
 * toString generated over all 21 properties; none is nullable or has a default, so every value
 * must be supplied.
 */
package com.garvinex.main.mvvm.main.entity

/**
 * Prices and stock are whole Ints here, while the other products' total price is a Double.
 */
data class PreferentialGoodDetail(
    val actEffect: String,
    val bannerImg: String,
    val bannerImgList: List<String>,
    val chooseMax: Int,
    val chooseMin: Int,
    val evaReport: String,
    val goodsCode: String,
    val goodsId: Int,
    val goodsName: String,
    val goodsPrice: Int,
    val goodsUrl: String,
    val inCertificate: String,
    val originalPrice: Int,
    val recordSel: String,
    val selloutImg: String,
    val specifications: String,
    val stockNum: Int,
    val brandId:Int,
    val goodsDetails: String,
    val buyedCountStr: String,
    val goodsBrand: String,

    )
