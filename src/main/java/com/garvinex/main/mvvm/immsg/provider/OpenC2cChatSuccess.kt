/*
 * Success handler for opening a chat, which converts the server message root into a list using the
 * provider and passes that list to the callback.
 */
package com.garvinex.main.mvvm.immsg.provider

import com.tencent.qcloud.tuikit.tuichat.bean.ChatMsgServerRoot

internal class OpenC2cChatSuccess(private val provider: ImlChatImRequestProvider,
                       private val onSuccess: (List<*>) -> Unit) : (ChatMsgServerRoot) -> Unit {

    override fun invoke(p1: ChatMsgServerRoot) {
        onSuccess(provider.convertServerMsgToImMsg(p1))
    }

}
