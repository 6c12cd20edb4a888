package com.garvinex.main.mvvm.tools.entity

/**
 * Data nests Video items; Size is Int here but String in Video.
 */
data class VideoMaterial(
    val Data: List<Video>,
    val Id: Int,
    val LabId: Int,
    val Name: String,
    val PostUrl: String,
    val Size: Int,
    val Subheading: String,
    val Url: String,
    var isSelect : Boolean
)
