/*
 * Pairs a list of exchange orders with their status counts.
 */
package com.garvinex.main.mvvm.promotion.entity

data class PuzzleExchangeOrder(
    val cashList: List<PuzzleOrderBean>,
    val counts: PuzzleStatusBean
)
