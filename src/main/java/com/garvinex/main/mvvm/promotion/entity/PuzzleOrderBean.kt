/*
 * Holds one order in read-only properties, with nested lists of goods, express entries and words.
 */
package com.garvinex.main.mvvm.promotion.entity

/**
 * Only expressList, address, phone and userName may be null.
 */
data class PuzzleOrderBean(
    val id: String,
    val cashNum: String,
    val payment: Double,
    val state: Int,
    val stateTxt: String,
    val count: Int,
    val cashdateilList: List<PuzzleOrderGoodsBean>,
    val expressList: List<PuzzleExpressBean>?,
    val wordsList: List<PuzzleWordBean>,
    val address: String?,
    val createTime: String,
    val phone: String?,
    val userName: String?
)
