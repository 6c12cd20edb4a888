/*
 * Holds one video entry mapped by Gson from JSON with capitalized keys.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * Unannotated isSelect is matched by its field name and stays mutable after parsing.
 */
data class Video(
    @SerializedName("Data") val data: Any,
    @SerializedName("Id") val id: Int,
    @SerializedName("LabId") val labId: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("PostUrl") val postUrl: String,
    @SerializedName("Size") val size: String,
    @SerializedName("Subheading") val subheading: String,
    @SerializedName("Url") val url: String,
    var isSelect : Boolean
)
