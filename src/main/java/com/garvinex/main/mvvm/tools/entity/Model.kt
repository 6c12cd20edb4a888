package com.garvinex.main.mvvm.tools.entity

/**
 * Properties keep their exact spelling, including IsEnauble and LableId; all seventeen take part
 * in equals and hashCode.
 */
data class Model(
    val CollectNum: Int,
    val Contents: String,
    val CreateTime: String,
    val CreateUser: Int,
    val GoodId: Int,
    val Id: Int,
    val IsEnauble: Boolean,
    val LableId: String,
    val LikeNum: Int,
    val Name: String,
    val PosterUrl: String,
    val SortId: Int,
    val Subheading: String,
    val UpdateTime: String,
    val UpdateUser: Int,
    val Url: String,
    val WatchNum: Int
)
