/*
 * Holds one content record parsed by Gson, with counts, ids, times and URLs; annotated properties
 * take camelCase names while their JSON keys stay capitalised.
 */
package com.garvinex.main.mvvm.tools.entity

import com.google.gson.annotations.SerializedName

/**
 * Properties without an annotation keep their capitalised names, which Gson uses directly as the
 * JSON keys.
 */
data class Model(
    val CollectNum: Int,
    @SerializedName("Contents") val contents: String,
    @SerializedName("CreateTime") val createTime: String,
    val CreateUser: Int,
    val GoodId: Int,
    @SerializedName("Id") val id: Int,
    val IsEnauble: Boolean,
    val LableId: String,
    val LikeNum: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("PosterUrl") val posterUrl: String,
    val SortId: Int,
    @SerializedName("Subheading") val subheading: String,
    val UpdateTime: String,
    val UpdateUser: Int,
    @SerializedName("Url") val url: String,
    val WatchNum: Int
)
