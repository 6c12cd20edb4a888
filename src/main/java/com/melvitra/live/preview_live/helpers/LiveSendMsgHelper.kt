/*
 * Sends live-room IM messages through Tencent IM by turning a TransportImBean into a JSON string
 * and sending it as a plain text message. Every send path first stamps the bean with the live id
 * stored in shared preferences, then serializes it and builds the message with ChatMessageBuilder.
 * Group sends route by groupId with a null receiver, and single sends route by userId with a null
 * group. Group results are passed to the caller's lambdas. Text-message failures are only logged,
 * and single-send results are dropped.
 */
package com.melvitra.live.preview_live.helpers

import android.content.Context

import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.SPUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder

class LiveSendMsgHelper : ISendMsgProvider {

    override fun init(context: Context?) {
    }

    override fun sendTxTextMsg(
        groupId: String,
        msg: String,
        liveType: Int,
        priority: Int,
        successCall: (V2TIMMessage) -> Unit
    ) {
        // Builds a new bean rather than taking one from the caller, and fills the avatar and
        // nickname from preferences, using an empty string when they are missing.
        val customBean = LiveUtil.createTransportBean()
        customBean.photo = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        customBean.nicheng = SPUtils.get(MDApplication.appContext, "nickName", "") as String

        // Always set to true here, while the command sends keep whatever value the caller's bean
        // already holds.
        customBean.iszhubo = true
        customBean.content = msg//send message content
        // Must run before toJsonStr so that liveid is part of the serialized JSON.
        fillLocalLiveIdToImBean(customBean)

        val customStr = GsonUtil.toJsonStr(customBean)
        val timMessage: TextMessageBean = ChatMessageBuilder.buildTextMessage(customStr)
        // V2TIM argument order is message, receiver, groupID, priority, onlineUserOnly,
        // offlinePushInfo and callback, so a null receiver with a groupId makes this a group
        // message that is not limited to online users.
        V2TIMManager.getMessageManager().sendMessage(timMessage.v2TIMMessage, null, groupId,
            priority, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(p0: V2TIMMessage?) {
                    LogUtil.d("发送消息success")
                    successCall.invoke(p0!!)
                }

                // The caller gets no failure callback from this method, so it only ever learns
                // about success.
                override fun onError(p0: Int, p1: String?) {
                    LogUtil.d("发送消息failed $p1")

                }

                override fun onProgress(p0: Int) {
                }
            }
        )
    }


    override fun sendGroupCommandMsg(
        groupId: String,
        liveType: Int,
        imBean: TransportImBean,
        priority: Int,
        successCall: () -> Unit,
        errorCall: () -> Unit
    ) {
        // Writes into the caller's own bean object, so live_type and liveid stay changed after the
        // call returns.
        imBean.live_type = liveType
        fillLocalLiveIdToImBean(imBean)
        val customStr = GsonUtil.toJsonStr(imBean)
        val timMessage = ChatMessageBuilder.buildTextMessage(customStr)
        V2TIMManager.getMessageManager().sendMessage(timMessage.v2TIMMessage, null, groupId, priority,
            false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(p0: V2TIMMessage?) {
                    successCall()
                }

                override fun onError(p0: Int, p1: String?) {
                    errorCall()
                }

                override fun onProgress(p0: Int) {
                }
            }
        )
    }

    override fun sendSingleCommandMsg(
        userId: String,
        liveType: Int,
        imBean: TransportImBean,
        priority: Int
    ) {
        imBean.live_type = liveType
        fillLocalLiveIdToImBean(imBean)
        val customStr = GsonUtil.toJsonStr(imBean)
        val timMessage = ChatMessageBuilder.buildTextMessage(customStr)
        // Passing userId as the receiver and null as the group sends a one-to-one message, and the
        // empty callback means the caller never learns whether it was delivered.
        V2TIMManager.getMessageManager().sendMessage(timMessage.v2TIMMessage, userId, null, priority,
            false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(p0: V2TIMMessage?) {
                }

                override fun onError(p0: Int, p1: String?) {
                }

                override fun onProgress(p0: Int) {
                }

            }
        )
    }

    private fun fillLocalLiveIdToImBean(imBean: TransportImBean) {
        // Defaults to 0 when no live id has been saved, so the messages then carry liveid 0.
        val liveId = SPUtils.get(MDApplication.appContext, "live_this_time_id", 0) as Int
        imBean.liveid = liveId
    }

}
