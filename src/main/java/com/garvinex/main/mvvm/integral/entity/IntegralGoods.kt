package com.garvinex.main.mvvm.integral.entity

/**
 * Property names mix PascalCase and snake_case, likely matching the payload keys exactly, so
 * renaming one silently breaks deserialization.
 */
data class IntegralGoods(
    val Price: Double,
    val Standard: String,
    val goods_code: String,
    val goods_count: Int,
    val goods_name: String,
    val goods_url: String,
    val pointsPrice: Double,
    val totalPoints: Double
)
