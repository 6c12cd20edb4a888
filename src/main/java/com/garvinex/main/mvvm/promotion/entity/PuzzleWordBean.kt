/*
 * Holds one word entry, used in PuzzleOrderBean's wordsList and in WordsBean's data.
 */
package com.garvinex.main.mvvm.promotion.entity

data class PuzzleWordBean(
    val num: Int,
    val wordsName: String,
    val wordsType: Int
)
