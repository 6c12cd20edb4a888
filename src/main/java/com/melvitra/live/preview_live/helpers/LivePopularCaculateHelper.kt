package com.melvitra.live.preview_live.helpers

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.vm.LiveStartVm
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay

/**
 * 直播间人气计算
 * Likes, comments, room entries, gifts and shares add points (count x PopularEnum value). The
 * points are gathered and reported together every few seconds: the new total is shown through
 * "live_refresh_popular_reset", the added points go to the server through updateLivePopular, and
 * once the server took them the total is sent to the room as a POPULAR_TOTAL command.
 */
class LivePopularCaculateHelper(
    private val mViewModel: LiveStartVm,
    private val liveId: Int,
    private val lifecycle: LifecycleOwner,
    private val groupId: String,
    private val dataBean: StartLiveDirectlyBean
) {

    companion object {
        private const val REPORT_INTERVAL = 3000L
    }

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    /** Total shown in the room. */
    private var mTotalPopular = 0

    /** Points added since the last report. */
    private val mPendingPopular = AtomicInteger(0)

    private var hasInit = false
    private var isResume = true
    private var isDestroyed = false

    fun init() {
        if (hasInit) return
        hasInit = true
        // A continued live goes on from its earlier popularity.
        mTotalPopular = if (dataBean.isContinute) {
            dataBean.hot_count.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
        } else {
            0
        }
        refreshPopularText()

        // 服务端已记录，通知直播间观众最新人气
        mViewModel.mRefreshTotalPopularResult.observe(lifecycle) {
            sendTotalPopularToRoom()
        }

        mViewModel.launchUI {
            while (!isDestroyed) {
                delay(REPORT_INTERVAL)
                if (isResume && !isDestroyed) reportPopular()
            }
        }
    }

    /**
     * number is the count of actions (likes, yuan for gifts, ...); null or non-positive adds
     * nothing.
     */
    fun addNumber(number: Int?, type: PopularEnum) {
        if (isDestroyed || number == null || number <= 0) return
        mPendingPopular.addAndGet(number * type.popularValue)
    }

    fun onResume() {
        isResume = true
    }

    /**
     * Reports what was gathered so far before going to the background.
     */
    fun onPause() {
        isResume = false
        if (hasInit) reportPopular()
    }

    fun onDestroy() {
        if (hasInit && !isDestroyed) reportPopular()
        isDestroyed = true
    }

    private fun reportPopular() {
        val added = mPendingPopular.getAndSet(0)
        if (added <= 0) return
        mTotalPopular += added
        refreshPopularText()
        mViewModel.updateLivePopular(liveId, added)
    }

    private fun refreshPopularText() {
        LiveEventBus.get("live_refresh_popular_reset", Int::class.java).post(mTotalPopular)
    }

    private fun sendTotalPopularToRoom() {
        val imBean = LiveUtil.createTransportBean()
        imBean.totalPopular = mTotalPopular
        mSendMsgProvider?.sendGroupCommandMsg(groupId, CustomImMsgTypeEnum.POPULAR_TOTAL.value, imBean)
    }
}
