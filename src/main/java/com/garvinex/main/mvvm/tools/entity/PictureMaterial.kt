/*
 * Describes one picture material parsed by Gson, with strings under the Data key and a mutable
 * selection flag.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * Url has no annotation, so its JSON key is Url; isSelect is a var so it can change after parsing.
 */
data class PictureMaterial(
    @SerializedName("Id") val id: Int,
    @SerializedName("LabId") val labId: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("PostUrl") val postUrl: String,
    @SerializedName("Size") val size: Int,
    @SerializedName("Subheading") val subheading: String,
    val Url: String,
    @SerializedName("Data") val data: MutableList<String>,
    var isSelect: Boolean  //是否选中
)
