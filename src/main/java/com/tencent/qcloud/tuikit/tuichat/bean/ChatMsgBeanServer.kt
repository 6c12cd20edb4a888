/*
 * An immutable chat message with its content, time, read state and sender details, plus a list of
 * AgencyType entries. The Any-typed fields accept a value of any type.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class ChatMsgBeanServer(
    val agencyType: List<AgencyType>,
    val chatId: Int,
    val content: String,
    val createTime: String,
    val headImgUrl: String,
    val isAgency: Int,
    val isOwnedVip: Int,
    val isRead: Int,
    val isVip: Int,
    val msgId: Int,
    val name: Any,
    val nickName: String,
    val objJson: Any,
    val phone: Any,
    val position: Int,
    val realName: Any,
    val senderType: Int,
    val senderUserId: Int,
    val uniqueId: String,
    val wechatQRcode: Any
)
