package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName
import android.text.Spanned

/**
 * id, Name, VideoUrl, PosterUrl, Contents and result are var, so they can be reassigned after
 * construction; Subheading is fixed.
 */
data class ListData(
    @SerializedName("Id") var id: Int,
    @SerializedName("Name") var name: String,
    @SerializedName("Subheading") val subheading: String,
    @SerializedName("VideoUrl") var videoUrl: String,
    @SerializedName("PosterUrl") var posterUrl: String?,
    @SerializedName("Contents") var contents: String,
    var result: Spanned
)
