package com.garvinex.main.mvvm.tools.entity

/**
 * isSelect is the only mutable field, and it takes part in equals and hashCode, so toggling it
 * changes equality.
 */
data class Video(
    val Data: Any,
    val Id: Int,
    val LabId: Int,
    val Name: String,
    val PostUrl: String,
    val Size: String,
    val Subheading: String,
    val Url: String,
    var isSelect : Boolean
)
