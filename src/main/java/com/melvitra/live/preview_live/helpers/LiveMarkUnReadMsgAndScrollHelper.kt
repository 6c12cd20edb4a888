package com.melvitra.live.preview_live.helpers

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.TIMMessageWrapper
import com.melvitra.live.preview_live.util.MaxCapacityList

/**
 * 直播间弹幕未读消息标记与滚动
 * Works on the barrage adapter's own list: messages that arrive while the list is scrolled up stay
 * unread until their row is bound, the unread count goes out on "live_refresh_unread_msg_count",
 * and whether the list sits at its bottom goes out on "live_barrage_refresh_scroll_bottom_status".
 * "live_scroll_first_unread_msg" scrolls to the oldest unread message.
 */
class LiveMarkUnReadMsgAndScrollHelper(
    private val mDatas: MaxCapacityList<TIMMessageWrapper>,
    private val lifecycleOwner: LifecycleOwner
) {

    private var mRecyclerView: RecyclerView? = null

    /**
     * Starts true, like the bottom holder, so the first messages count as seen.
     */
    private var isScrollBottom = true

    /** Last count posted, so the same number is not posted again. */
    private var mLastUnReadCount = 0

    private val mMainHandler = Handler(Looper.getMainLooper())
    private var isCountRefreshPosted = false
    private val mRefreshCountRunnable = Runnable {
        isCountRefreshPosted = false
        refreshUnReadCount()
    }

    init {
        // Trimming drops the oldest messages, read or not; recount once the current add is done.
        mDatas.setRemoveCall(Runnable { postRefreshUnReadCount() })

        // 点击新消息提示，滚动到第一条未读
        LiveEventBus.get<Any>("live_scroll_first_unread_msg").observe(lifecycleOwner) {
            scrollToFirstUnRead()
        }

        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mMainHandler.removeCallbacks(mRefreshCountRunnable)
            }
        })
    }

    /**
     * Called when the adapter is attached; follows the scroll position from then on.
     */
    fun initRecycleView(recyclerView: RecyclerView) {
        if (mRecyclerView === recyclerView) return
        mRecyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                refreshScrollBottomStatus(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshScrollBottomStatus(recyclerView)
                }
            }
        })
    }

    /**
     * Called when a row is bound: a bound message counts as read.
     */
    fun markUnRead(msgWrapper: TIMMessageWrapper) {
        if (msgWrapper.isRead) return
        msgWrapper.isRead = true
        postRefreshUnReadCount()
    }

    /**
     * Called with new messages before they join the list. At the bottom the list follows new
     * messages, so they are read at once; scrolled up, they stay unread.
     */
    fun addUnReadMsg(msgs: List<TIMMessageWrapper>) {
        if (msgs.isEmpty()) return
        if (isScrollBottom) {
            msgs.forEach { it.isRead = true }
        }
        postRefreshUnReadCount()
    }

    private fun refreshScrollBottomStatus(recyclerView: RecyclerView) {
        // A list shorter than its view cannot scroll down and counts as at the bottom.
        val atBottom = !recyclerView.canScrollVertically(1)
        if (atBottom == isScrollBottom) return
        isScrollBottom = atBottom
        LiveEventBus.get("live_barrage_refresh_scroll_bottom_status", Boolean::class.java).post(atBottom)
        if (atBottom) {
            // 滑到底部，全部已读
            mDatas.forEach { it.isRead = true }
            refreshUnReadCount()
        }
    }

    private fun scrollToFirstUnRead() {
        val recyclerView = mRecyclerView ?: return
        if (mDatas.isEmpty()) return
        val index = mDatas.indexOfFirst { !it.isRead }
        if (index < 0) {
            recyclerView.scrollToPosition(mDatas.size - 1)
            return
        }
        // The first unread message goes to the top, so the ones after it come into view too.
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(index, 0)
        } else {
            recyclerView.scrollToPosition(index)
        }
    }

    /**
     * Several changes in one pass (an add, its trim, the rows bound after it) give one count.
     */
    private fun postRefreshUnReadCount() {
        if (isCountRefreshPosted) return
        isCountRefreshPosted = true
        mMainHandler.post(mRefreshCountRunnable)
    }

    private fun refreshUnReadCount() {
        val count = mDatas.count { !it.isRead }
        if (count == mLastUnReadCount) return
        mLastUnReadCount = count
        LiveEventBus.get("live_refresh_unread_msg_count", Int::class.java).post(count)
    }
}
