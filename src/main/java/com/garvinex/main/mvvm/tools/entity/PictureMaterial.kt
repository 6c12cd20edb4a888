package com.garvinex.main.mvvm.tools.entity

/**
 * isSelect is part of equals and hashCode, so toggling selection changes equality.
 */
data class PictureMaterial(
    val Id: Int,
    val LabId: Int,
    val Name: String,
    val PostUrl: String,
    val Size: Int,
    val Subheading: String,
    val Url: String,
    val Data: MutableList<String>,
    var isSelect: Boolean  //是否选中
)
