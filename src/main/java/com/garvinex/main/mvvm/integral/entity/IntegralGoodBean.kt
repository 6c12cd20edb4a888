/*
 * Maps a Gson goods record, renaming capitalized JSON keys to camelCase properties, and orders
 * records by selectNum from largest to smallest.
 */
package com.garvinex.main.mvvm.integral.entity

import com.google.gson.annotations.SerializedName

/**
 * Only content is declared nullable; selectNum and banner are the only reassignable properties.
 */
data class IntegralGoodBean(
    @SerializedName("Code") val code:String,
    @SerializedName("GoodsName") val goodsName: String,
    @SerializedName("Price") val price: String,
    @SerializedName("Fraction") val fraction: Double,
    @SerializedName("Number") val number: Int,
    @SerializedName("Content") val content: String?,
    @SerializedName("CoverImg") val coverImg: String,
    @SerializedName("Freight") val freight: String,
    @SerializedName("State") val state: Int,
    @SerializedName("Specifications") val specifications: String,
    @SerializedName("Describe") val describe: String,
    var selectNum: Int,
    @SerializedName("Banner") var banner: ArrayList<String>
) : Comparable<IntegralGoodBean> {
    override operator fun compareTo(other: IntegralGoodBean): Int {
        // Example: other 5 and this 2 returns 3, so this sorts after other.
        return other.selectNum - this.selectNum
    }
}
