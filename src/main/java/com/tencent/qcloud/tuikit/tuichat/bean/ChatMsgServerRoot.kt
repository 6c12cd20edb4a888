/*
 * Pairs a chat ID with a mutable list of server-side messages that callers can change in place.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

data class ChatMsgServerRoot(
    val chatId: String,
    val msgList: MutableList<ChatMsgBeanServer>
)
