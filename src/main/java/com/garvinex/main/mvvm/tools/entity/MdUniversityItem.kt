package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * likeSum and good are typed Any, so callers must check types before use.
 */
data class MdUniversityItem(
    @SerializedName("LikeSum") val likeSum: Any,
    @SerializedName("WatchSum") val watchSum: String,
    val good: Any,
    val isAgent: Boolean,
    val labName: String,
    val like: Boolean,
    val model: Model,
    val name: String,
    val size: String,
    val type: String
)
