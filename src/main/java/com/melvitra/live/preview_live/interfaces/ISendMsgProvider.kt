/*
 * ARouter service for sending Tencent IM messages to one user or to a group. Its defaults use
 * normal priority and a transport bean from LiveUtil.createTransportBean, which is evaluated again
 * on every call that leaves it out.
 */
package com.melvitra.live.preview_live.interfaces

import com.alibaba.android.arouter.facade.template.IProvider
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.util.LiveUtil
import com.tencent.imsdk.v2.V2TIMMessage

interface ISendMsgProvider : IProvider {

    fun sendSingleCommandMsg(
        userId: String,
        liveType: Int,
        imBean: TransportImBean = LiveUtil.createTransportBean(),
        priority: Int = V2TIMMessage.V2TIM_PRIORITY_NORMAL
    )

    /**
     * successCall has no default and receives the sent message, and this send offers no error
     * callback.
     */
    fun sendTxTextMsg(
        groupId: String,
        msg: String,
        liveType: Int,
        priority: Int = V2TIMMessage.V2TIM_PRIORITY_NORMAL,
        successCall: (message: V2TIMMessage) -> Unit
    )

    /**
     * Unlike the other two sends, this one reports both outcomes, and each callback does nothing
     * by default.
     */
    fun sendGroupCommandMsg(
        groupId: String,
        liveType: Int,
        imBean: TransportImBean = LiveUtil.createTransportBean(),
        priority: Int = V2TIMMessage.V2TIM_PRIORITY_NORMAL,
        successCall: () -> Unit = {},
        errorCall: () -> Unit = {}
    )
}
