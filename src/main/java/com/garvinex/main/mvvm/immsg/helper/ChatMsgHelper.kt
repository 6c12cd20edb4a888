/*
 * Wraps the Tencent IM message manager for a one-to-one chat with a fixed target user. Creating an
 * instance registers it as an advanced message listener, and destroy must be called later to
 * unregister it. Incoming messages are passed on to an optional OnReceiveMsgListener. Each send
 * method builds a text, image or custom message, appends a custom element holding a JSON-encoded
 * CustomExtraEntity, and hands the message to realSend.
 */
package com.garvinex.main.mvvm.immsg.helper

import android.net.Uri

import com.garvinex.main.mvvm.immsg.entity.CustomExtraEntity
import com.garvinex.main.mvvm.immsg.listener.OnReceiveMsgListener
import com.garvinex.mvvmlib.utils.GsonUtil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.garvinex.mvvmlib.utils.LogUtil
import com.garvinex.mvvmlib.utils.ToastUtil

@Deprecated("暂时没用")
class ChatMsgHelper(private val targetUserId: String) : V2TIMAdvancedMsgListener() {
    /**
     * Stays null until setOnReceiveListener is called, so messages that arrive before that are
     * dropped.
     */
    private var mListener: OnReceiveMsgListener? = null

    fun setOnReceiveListener(listener: OnReceiveMsgListener) {
        mListener = listener
    }

    /**
     * Registration happens at construction, so every instance stays registered with the SDK until
     * destroy runs.
     */
    init {
        //注册消息
        V2TIMManager.getMessageManager().addAdvancedMsgListener(this)
    }

    //释放
    fun destroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(this)
    }

    //收消息
    override fun onRecvNewMessage(msg: V2TIMMessage?) {
        mListener?.onReceiveNewMsg(msg)
    }

    //文本消息
    fun sendTextMsg(text: String, success: (msg:V2TIMMessage?) -> Unit = {}) {
        //创建消息
        val vimMsg = V2TIMManager.getMessageManager().createTextMessage(text)

        //自定义字段
        val textElem = vimMsg.textElem
        appendCustomExtra(textElem)

        //发送
        realSend(vimMsg, success)
    }

    private fun realSend(vimMsg: V2TIMMessage, success: (msg:V2TIMMessage?) -> Unit) {
        // targetUserId is the receiver, the group ID is null, the priority is 0, the message is
        // not limited to online users, and no offline push info is given.
        V2TIMManager.getMessageManager().sendMessage(vimMsg, targetUserId, null, 0, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                // A failure only shows a toast and never calls success, so callers get no signal
                // when a send fails.
                override fun onError(code: Int, desc: String?) {
                    ToastUtil.shortShow("消息发送失败:$desc")
                }

                override fun onSuccess(message: V2TIMMessage?) {
                    LogUtil.d("消息发送成功")
                    success.invoke(message)
                }
            })
    }

    //图片消息
    fun sendImgMsg(uriList: List<Uri>?, success: (msg:V2TIMMessage?) -> Unit) {
        // A null list sends nothing. Each Uri is sent as its own message, so three Uris can call
        // success up to three times.
        uriList?.forEach {
            val vimMsg = V2TIMManager.getMessageManager().createImageMessage(it.path)
            //添加自定义字段
            val imageElem = vimMsg.imageElem
            appendCustomExtra(imageElem)
            realSend(vimMsg, success)
        }
    }

    fun sendProductCustomMsg(str: String, success: (msg:V2TIMMessage?) -> Unit) {
        // The string is sent as UTF-8 bytes in the custom message payload.
        val vimMsg = V2TIMManager.getMessageManager().createCustomMessage(str.toByteArray())
        //添加自定义字段
        val customElem = vimMsg.customElem
        appendCustomExtra(customElem)
        realSend(vimMsg, success)
    }

    /**
     * Builds a new custom element with CustomExtraEntity(true) as JSON bytes and chains it after
     * the given element.
     */
    private fun appendCustomExtra(previousElement: V2TIMElem) {
        val customElem = V2TIMCustomElem()
        val entity = CustomExtraEntity(true)
        val json = GsonUtil.toJsonStr(entity)
        customElem.setData(json.toByteArray())
        previousElement.appendElem(customElem)
    }

}
