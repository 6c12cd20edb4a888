package com.garvinex.main.mvvm.integral.entity

/**
 * GoodData is a mutable ArrayList, so holders sharing this entity see each other's changes.
 */
data class IntegralMallEntity(
    val GoodData: ArrayList<IntegralGoodBean>,
    val PointData: IntegralPointBean
)
