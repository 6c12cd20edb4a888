/*
 * Wraps a single applyId string, so equality and copy involve only that value.
 */
package com.garvinex.main.mvvm.promotion.entity

data class PuzzlePayInfo(
    val applyId: String
)
