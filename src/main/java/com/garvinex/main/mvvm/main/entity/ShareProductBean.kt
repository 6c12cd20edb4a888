/*
 * Immutable record of seven strings; only goodsImg is declared nullable, so callers must
 * null-check it before use.
 */
package com.garvinex.main.mvvm.main.entity

data class ShareProductBean(
    val goodsName: String,
    val goodsDescribe: String,
    val goodsPrice: String,
    val goodsImg: String?,
    val imgBase64: String,
    val shareUrl: String,
    val miniUrl: String
)
