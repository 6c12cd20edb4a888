/*
 * Plain immutable holder for a total point count with its ids.
 */
package com.garvinex.main.mvvm.integral.entity

data class Point(
    val agentid: Int,
    val brandId: Int,
    val id: Int,
    val totalNum: Double,
    val userId: Int
)
