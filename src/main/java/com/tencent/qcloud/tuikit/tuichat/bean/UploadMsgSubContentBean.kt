/*
 * Describes one element with image width and height; it implements Serializable, and sendUserId
 * and receiveUserId may be null.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

import java.io.Serializable

data class UploadMsgSubContentBean(
    val id:String,
    val elementType:Int,
    val elementStr:String,
    val extra:String,
    val isRead:Boolean,
    val sendUserId:String?,
    val receiveUserId:String?,
    val imgWidth:Int,
    val imgHeight:Int,
    ):Serializable
