/*
 * Groups UploadOrderBean items under a noticeId and userId, and all of these are required.
 */
package com.melvitra.live.preview_live.bean

class UploadOrderByNoticeBean(

    var noticeId:Int,

    var userId:String,

    var goodList:List<UploadOrderBean>
)
