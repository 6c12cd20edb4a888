/*
 * Holds one good's brand and good ids, image, name and price.
 */
package com.garvinex.main.mvvm.tools.entity

data class VideoGoods(
    val brandid: Int,
    val goodid: Int,
    val goodimg: String,
    val goodname: String,
    val goodprice: Long
)
