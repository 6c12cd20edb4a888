/*
 * Holds five non-null state text strings as one read-only value.
 */
package com.garvinex.main.mvvm.promotion.entity

data class PuzzleStatusBean(
    val stateTxt1: String,
    val stateTxt2: String,
    val stateTxt3: String,
    val stateTxt4: String,
    val stateTxt5: String
)
