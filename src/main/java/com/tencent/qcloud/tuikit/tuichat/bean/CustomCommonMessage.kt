package com.tencent.qcloud.tuikit.tuichat.bean

/**
 * The envelope every custom chat message shares; businessID tells which kind it is.
 */
data class CustomCommonMessage(val businessID: String?)
