/*
 * Immutable record of an id, an image URL string, a title and two link strings; equality compares
 * all five fields.
 */
package com.garvinex.main.mvvm.main.entity

data class ProductImgBean(
    val id: Int,
    val imgUrl: String,
    val title: String,
    val link: String,
    val link2: String
)
