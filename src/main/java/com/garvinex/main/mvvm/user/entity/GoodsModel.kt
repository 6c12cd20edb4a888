/*
 * Immutable product record with three text fields, a Double price and three Int fields.
 */
package com.garvinex.main.mvvm.user.entity

data class GoodsModel(
    val productDescript: String,//": "产品描述",
    val productImg: String,//": "产品图片",
    val productName: String,//": "产品名称",
    val productNum: Int,
    val productPrice: Double,
    val productValue: Int,
    val count: Int
)
