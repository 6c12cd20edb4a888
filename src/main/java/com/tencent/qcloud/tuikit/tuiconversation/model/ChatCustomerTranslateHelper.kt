package com.tencent.qcloud.tuikit.tuiconversation.model

import com.garvinex.mvvmlib.app.MDLiveDataBusKey
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.qcloud.tuicore.ITUINotification
import com.tencent.qcloud.tuicore.TUICore

/**
 * While the conversation list lives (onCreate to onDestroy), a conversation handed over to another
 * customer service ("event_conversation_delete", sent with its chatId once the transfer succeeded)
 * is reported as CHAT_TRANSFER_CHAT_OWNER, which the transfer dialog waits for.
 */
class ChatCustomerTranslateHelper : ITUINotification {

    fun onCreate() {
        TUICore.registerEvent("event_chat_root", "event_conversation_delete", this)
    }

    fun onDestroy() {
        TUICore.unRegisterEvent("event_chat_root", "event_conversation_delete", this)
    }

    override fun onNotifyEvent(key: String?, subKey: String?, param: MutableMap<String, Any>?) {
        LiveEventBus.get<Any>(MDLiveDataBusKey.CHAT_TRANSFER_CHAT_OWNER).post(param?.get("chatId"))
    }
}
