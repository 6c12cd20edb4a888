/*
 * Pairs a chat id with a message bean, which may be null.
 */
package com.tencent.qcloud.tuikit.tuichat.bean

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean

data class TransportImEntity(
    val chatId:String,
    val msg: TUIMessageBean?)
