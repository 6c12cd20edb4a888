/*
 * Callback through which ChatMsgHelper passes on each newly received, possibly null, message.
 */
package com.garvinex.main.mvvm.immsg.listener

import com.tencent.imsdk.v2.V2TIMMessage

interface OnReceiveMsgListener {

    fun onReceiveNewMsg(msgs: V2TIMMessage?)

}
