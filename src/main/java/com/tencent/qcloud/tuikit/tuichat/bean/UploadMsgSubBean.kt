/*
 * Holds three strings; sendTime is kept as text, not a number.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class UploadMsgSubBean(
val unique:String,
val content:String,
val sendTime:String)
