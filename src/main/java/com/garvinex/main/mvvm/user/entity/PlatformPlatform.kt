package com.garvinex.main.mvvm.user.entity

/**
 * BeginTime and EndTime are Long values, and Msg is a non-null String.
 */
data class PlatformPlatform(
    val BeginTime: Long,
    val EndTime: Long,
    val Msg: String
)
