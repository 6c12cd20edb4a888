/*
 * Builds chat barrage content: whatever type is passed, the message becomes a span through
 * LiveChatHelper and reaches the listener synchronously before the call returns; init does
 * nothing.
 */
package com.melvitra.live.preview_live.provider

import android.content.Context

import com.melvitra.live.preview_live.helpers.LiveChatHelper
import com.melvitra.live.preview_live.interfaces.BuildMsgContentResultListener
import com.melvitra.live.preview_live.interfaces.IChatBarrageMsgProvider
import com.tencent.imsdk.v2.V2TIMMessage

class ImlChatBarrageMsgProvider : IChatBarrageMsgProvider {
    override fun buildMsgContentByType(type: Int, eMMessage: V2TIMMessage, listener: BuildMsgContentResultListener) {
        val span = LiveChatHelper.buildChatBarrage(eMMessage)
        listener.onResult(span)
    }

    override fun init(context: Context?) {

    }
}
