/*
 * Wraps a sub bean with chatId; v defaults to 1 and the mutable isRobot to 0.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class UploadMsgBean (val v:Int = 1, val chatId:String,
val obj: UploadMsgSubBean,
var isRobot:Int = 0)
