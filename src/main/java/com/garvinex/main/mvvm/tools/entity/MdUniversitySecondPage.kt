package com.garvinex.main.mvvm.tools.entity

/**
 * Datalist names both the property and its element type.
 */
data class MdUniversitySecondPage(
    val Datalist: List<Datalist>,
    val IconUrl: String,
    val Id: Int,
    val Name: String,
    val Count: Int,
    val WatchSum: String
)
