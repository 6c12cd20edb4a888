package com.garvinex.main.mvvm.tools.entity

/**
 * LikeSum and good are typed Any, so callers must check types before use.
 */
data class MdUniversityItem(
    val LikeSum: Any,
    val WatchSum: String,
    val good: Any,
    val isAgent: Boolean,
    val labName: String,
    val like: Boolean,
    val model: Model,
    val name: String,
    val size: String,
    val type: String
)
