/*
 * Holds blue, green and pink counts, matching has-flags and a total.
 */
package com.garvinex.main.mvvm.user.entity

data class ChainSKNumEntity(
    val blueNum: Int,
    val greenNum: Int,
    val hasBlue: Int,
    val hasGreen: Int,
    val hasPink: Int,
    val pinkNum: Int,
    val totalNum: Int
)
