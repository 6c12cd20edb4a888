/*
 * Gson-mapped holder for a video item, where the LikeSum and WatchSum JSON keys map to lowercase
 * properties and good may be null.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

data class Datalist(
    @SerializedName("LikeSum") val likeSum: String,
    @SerializedName("WatchSum") val watchSum: String,
    val good: VideoGoods?,
    val isAgent: Boolean,
    val labName: String,
    val like: Boolean,
    val model: Model,
    val name: String,
    val size: String,
    val type: String
)
