/*
 * Queues buyer entries and posts them on the event bus one by one, waiting two seconds after each,
 * while a second coroutine posts a hide signal whenever the queue runs dry. Entries enter a
 * bounded channel through addNoticeInfo, and the sender coroutine drains it, also posting
 * visible=true once per shown period. The watcher posts false when the queue is empty, then
 * suspends until the sender's next pass resumes it through the shared continuation, which both
 * sides touch only under this instance's lock. onDestroy stops both loops, but only after onStart
 * has set isStarted.
 */
package com.melvitra.live.preview_live.helpers

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.garvinex.mvvmlib.utils.closeNotException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveOrNull

/**
 * 直播间商品被购买信息
 */
class LiveBoughtInfomationSender {
    companion object {
        /**
         * Channel capacity; once 100 entries wait, each send in addNoticeInfo suspends its
         * coroutine until the sender takes one.
         */
        private const val MAX_CHANNEL_COUNT = 100
    }

    var isStarted = false
    private var isInterrupt = false
    private val internalMillion = 2000L
    private val mSenderQueue = Channel<SimpleUserBean>(MAX_CHANNEL_COUNT)
    private val job = Job()
    private val coroutine = CoroutineScope(job)
    /**
     * Set only by the watcher before it parks, and taken and cleared by the sender, so each parked
     * watcher is resumed once.
     */
    private var continuation: Continuation<Int>? = null
    private var isVisible = false

    init {
        coroutine.launch {
            try {
                if (isInterrupt) return@launch
                // Suspends until an entry arrives; after the channel closes, getOrNull yields null
                // and nothing is posted.
                var info = mSenderQueue.receiveCatching().getOrNull()
                while (true) {
                    info?.let {
                        LiveEventBus.get("live_refresh_bought_info", SimpleUserBean::class.java)
                            .post(it)
                    }
                    if (!isVisible) {
                        isVisible = true
                        LiveEventBus.get("live_refresh_bought_info_visible", Boolean::class.java)
                            .post(true)
                    }
                    // 唤醒处于空闲等待中的隐藏检测协程
                    synchronized(this@LiveBoughtInfomationSender) {
                        // The swap happens under the lock, while resume runs after the lock is
                        // released.
                        continuation.also { continuation = null }
                    }?.resume(0)
                    delay(internalMillion)
                    if (isInterrupt) return@launch
                    info = mSenderQueue.receiveCatching().getOrNull()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Hide watcher: when the queue is empty it posts false, then parks its continuation
        // until the sender's next pass resumes it.
        coroutine.launch {
            try {
                while (true) {
                    if(isInterrupt)return@launch
                    if (mSenderQueue.isEmpty) {
                        LiveEventBus.get("live_refresh_bought_info_visible", Boolean::class.java)
                            .post(false)
                        isVisible = false
                        suspendCoroutine<Int> {
                            synchronized(this@LiveBoughtInfomationSender) {
                                continuation = it
                            }
                        }
                    }
                    delay(internalMillion)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun onStart() {
        if (!isStarted) {
            isStarted = true
        }
    }

    fun addNoticeInfo(bean: SimpleUserBean) {
        coroutine.launch {
            if (!mSenderQueue.isClosedForSend) {
                mSenderQueue.send(bean)
            }
        }
    }

    fun onDestroy() {
        // Without a prior onStart, this does nothing: the loops keep running and the channel stays
        // open.
        if (isStarted) {
            isInterrupt = true
            mSenderQueue.closeNotException()
            job.cancel()
        }
    }
}
