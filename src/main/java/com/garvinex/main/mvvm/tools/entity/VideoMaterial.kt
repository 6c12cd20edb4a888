package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * Data nests Video items; size is Int here but String in Video.
 */
data class VideoMaterial(
    @SerializedName("Data") val data: List<Video>,
    @SerializedName("Id") val id: Int,
    @SerializedName("LabId") val labId: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("PostUrl") val postUrl: String,
    @SerializedName("Size") val size: Int,
    @SerializedName("Subheading") val subheading: String,
    val Url: String,
    var isSelect : Boolean
)
