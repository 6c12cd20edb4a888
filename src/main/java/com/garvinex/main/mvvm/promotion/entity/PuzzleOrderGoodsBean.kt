/*
 * Holds one goods line of an order, as found in PuzzleOrderBean's cashdateilList.
 */
package com.garvinex.main.mvvm.promotion.entity

data class PuzzleOrderGoodsBean(
    val id: String,
    val cashid: String,
    val prizecode: String,
    val prizename: String,
    val cou: Int,
    val imgUrl: String
)
