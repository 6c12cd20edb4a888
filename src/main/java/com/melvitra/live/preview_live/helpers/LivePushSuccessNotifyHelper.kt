package com.melvitra.live.preview_live.helpers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.SPUtils

/**
 * 开播成功通知
 * Waits for both the push start and the IM group join, then tells the room once that the anchor
 * is live: START_LIVE_WHEN_EXCEPTION_EXIT when a broken-off live is continued, START_LIVE_AGAIN
 * otherwise. Nothing is sent once the owner is destroyed.
 */
class LivePushSuccessNotifyHelper(
    private val groupId: String,
    private val owner: LifecycleOwner,
    private val dataBean: StartLiveDirectlyBean
) {

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    private var isPushSuccess = false
    private var isJoinGroupSuccess = false
    private var hasNotified = false

    fun pushSuccess() {
        isPushSuccess = true
        notifyIfReady()
    }

    fun joinGroupSuccess() {
        isJoinGroupSuccess = true
        notifyIfReady()
    }

    private fun notifyIfReady() {
        if (!isPushSuccess || !isJoinGroupSuccess || hasNotified) return
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        hasNotified = true

        val liveType = if (dataBean.isContinute) {
            CustomImMsgTypeEnum.START_LIVE_WHEN_EXCEPTION_EXIT
        } else {
            CustomImMsgTypeEnum.START_LIVE_AGAIN
        }
        // Sent as the anchor, with the saved avatar and nickname.
        val imBean = LiveUtil.createTransportBean()
        imBean.photo = SPUtils.get(MDApplication.appContext, "headImg", "") as String
        imBean.nicheng = SPUtils.get(MDApplication.appContext, "nickName", "") as String
        imBean.iszhubo = true
        mSendMsgProvider?.sendGroupCommandMsg(groupId, liveType.value, imBean)
    }
}
