package com.garvinex.main.mvvm.integral.entity

/**
 * PointNum and Price are Doubles, so sums may carry floating-point rounding.
 */
data class Good(
    val Contents: String,
    val CoverImg: String,
    val Name: String,
    val PointNum: Double,
    val Price: Double,
    val Number: Int
)
