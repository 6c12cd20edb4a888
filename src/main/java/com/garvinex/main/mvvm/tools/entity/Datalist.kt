package com.garvinex.main.mvvm.tools.entity

/**
 * good is the only nullable field; the counts arrive as strings, not numbers.
 */
data class Datalist(
    val LikeSum: String,
    val WatchSum: String,
    val good: VideoGoods?,
    val isAgent: Boolean,
    val labName: String,
    val like: Boolean,
    val model: Model,
    val name: String,
    val size: String,
    val type: String
)
