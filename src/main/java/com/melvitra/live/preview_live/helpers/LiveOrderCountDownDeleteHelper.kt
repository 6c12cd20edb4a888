package com.melvitra.live.preview_live.helpers

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.TransportLiveOrderBean
import com.melvitra.live.preview_live.bean.UploadOrderBean
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.TimeUtils
import kotlinx.coroutines.delay

/**
 * 直播订单倒计时结束自动删除
 * Keeps the live's orders that have an end time (duration, "yyyy-MM-dd HH:mm:ss") from
 * mLiveCountDownOrders, checks them every second and removes the ended ones from the live. After a
 * removal the order lists hear it on "live_order_start_delete_success", the order count is
 * refreshed and the room gets an ANCHOR_UPDATE_PRODUCT command per removed order.
 */
class LiveOrderCountDownDeleteHelper(
    private val liveId: Int,
    private val groupId: String,
    private val lifecycle: LifecycleOwner,
    private val mViewModel: LiveStartVm
) {

    companion object {
        private const val CHECK_INTERVAL = 1000L

        /** A removal with no answer (failures are silent) is tried again after this time. */
        private const val RETRY_INTERVAL = 10 * 1000L
    }

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    /** Orders with an end time. */
    private val mCountDownOrders = ArrayList<LiveOrderBean>()

    /** Order id to the time its removal was sent. */
    private val mDeletingOrders = HashMap<Int?, Long>()

    private var hasInit = false
    private var isDestroyed = false

    fun init() {
        if (hasInit) return
        hasInit = true
        mViewModel.mLiveCountDownOrders.observe(lifecycle) {
            refreshCountDownOrders(it)
        }
        // 新增了直播订单，重新获取
        LiveEventBus.get("live_refresh_live_order", MutableList::class.java).observe(lifecycle) {
            mViewModel.refreshLiveCountDownOrder(liveId)
        }
        mViewModel.launchUI {
            while (!isDestroyed) {
                deleteEndedOrders()
                delay(CHECK_INTERVAL)
            }
        }
    }

    fun onDestroy() {
        isDestroyed = true
        mCountDownOrders.clear()
        mDeletingOrders.clear()
    }

    private fun refreshCountDownOrders(orders: List<LiveOrderBean>?) {
        mCountDownOrders.clear()
        orders?.filterTo(mCountDownOrders) { !it.duration.isNullOrBlank() }
        // Orders no longer listed were removed; forget their pending removal.
        val ids = mCountDownOrders.map { it.id }.toSet()
        mDeletingOrders.keys.retainAll(ids)
    }

    private fun deleteEndedOrders() {
        if (mCountDownOrders.isEmpty()) return
        val now = System.currentTimeMillis()
        val endedOrders = mCountDownOrders.filter { order ->
            // 0 means the end time could not be read; such an order is left alone.
            val endTime = TimeUtils.getMillionFromYMDHms(order.duration)
            endTime in 1..now && couldDelete(order.id, now)
        }
        if (endedOrders.isEmpty()) return

        endedOrders.forEach { mDeletingOrders[it.id] = now }
        mViewModel.deleteLiveOrderQuietly(liveId, endedOrders, {
            onDeleteSuccess(endedOrders)
        }, {
            endedOrders.forEach { mDeletingOrders.remove(it.id) }
        })
    }

    private fun couldDelete(orderId: Int?, now: Long): Boolean {
        val sendTime = mDeletingOrders[orderId] ?: return true
        return now - sendTime >= RETRY_INTERVAL
    }

    private fun onDeleteSuccess(orders: List<LiveOrderBean>) {
        mCountDownOrders.removeAll(orders.toSet())
        // 已打开的订单列表同步移除
        LiveEventBus.get("live_order_start_delete_success", List::class.java).post(orders)
        orders.forEach { notifyRoomOrderDeleted(it) }
        if (!isDestroyed) mViewModel.refreshLiveCountDownOrder(liveId)
    }

    /**
     * The command carries the removal as the server got it (state 0).
     */
    private fun notifyRoomOrderDeleted(order: LiveOrderBean) {
        val orderType = order.type
        val deleteBean = UploadOrderBean(order.id, order.isRecommend, orderType, 0, duration = order.duration)
        val imBean = LiveUtil.createTransportBean()
        imBean.liveOrderBean = TransportLiveOrderBean(
            orderType = orderType,
            isRecommend = order.isRecommend,
            update_product_content = GsonUtil.toJsonStr(deleteBean)
        )
        mSendMsgProvider?.sendGroupCommandMsg(groupId, CustomImMsgTypeEnum.ANCHOR_UPDATE_PRODUCT.value, imBean)
    }
}
