/*
 * Pairs a list of PuzzleWordBean entries with one payment amount.
 */
package com.garvinex.main.mvvm.promotion.entity

data class WordsBean(
    val data: List<PuzzleWordBean>,
    val payment: Double
)
