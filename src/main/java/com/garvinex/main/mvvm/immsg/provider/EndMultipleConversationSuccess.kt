/*
 * Reacts to the end-chat response by broadcasting an end event on the event bus, then asking the
 * chat root to refresh the status of this chat.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.mvvmlib.http.base.BaseResponse
import com.tencent.qcloud.tuicore.TUICore

import java.util.HashMap

class EndMultipleConversationSuccess(private val chatId: String): (BaseResponse<*>) -> Unit {

    override fun invoke(p1: BaseResponse<*>) {
        // A non-success response is dropped silently, and neither notification fires.
        if (p1.isSuccess()) {
            LiveEventBus.get<Any>("chat_end_conversation").post(null)

            // The event payload carries the type code and this handler's chat id.
            val param: MutableMap<String, Any> = HashMap()
            param["type"] = 3
            param["chatId"] = chatId
            TUICore.notifyEvent("event_chat_root", "event_chat_refresh_mutiple_status", param)
        }
    }

}
