/*
 * Non-null goods record; prices and postage are Doubles, while goodsCount and goodsId are Ints.
 */
package com.garvinex.main.mvvm.materiel.entity

data class PreferentialGoodListEntity(
    val goodsActEffect: String,
    val goodsCount: Int,
    val goodsId: Int,
    val goodsImg: String,
    val goodsName: String,
    val goodsPrice: Double,
    val goodsSpecifications: String,
    val originalPrice: Double,
    val postage: Double
)
