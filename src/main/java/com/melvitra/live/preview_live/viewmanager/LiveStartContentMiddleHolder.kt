package com.melvitra.live.preview_live.viewmanager

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveOrderBean
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.bean.TransportLiveOrderBean
import com.melvitra.live.preview_live.helpers.LiveBoughtInfomationSender
import com.melvitra.live.preview_live.interfaces.ISendMsgProvider
import com.melvitra.live.preview_live.util.CustomImMsgTypeEnum
import com.melvitra.live.preview_live.util.LiveUtil
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.GsonUtil
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.notNullStr
import com.tencent.rtmp.TXLivePusher

/**
 * @describ 主播端中部：推荐商品、购买提示、暂停/恢复通知
 * - shows the live's recommended order, reloads it when the orders change and tells the room when
 *   the recommendation changes;
 * - queues the "someone is buying" messages for the bought-info banner of the bottom bar;
 * - tells the room when the live is paused ("live_start_pause" false) and when it goes on again.
 * setStartLiveBean must be called before init(); init() marks this live as the current one, so
 * every IM message sent from here on carries its id, and onDestroy() clears it.
 */
class LiveStartContentMiddleHolder(
    val activity: FragmentActivity,
    val lifecycle: LifecycleOwner,
    private val middleLiveId: Int,
    private val middleGroupId: String,
    val mViewModel: LiveStartVm,
    private val mCustomRootView: View,
    private val livePusher: TXLivePusher
) {

    private var mStartLiveBean: StartLiveDirectlyBean? = null

    private val mSendMsgProvider: ISendMsgProvider? by lazy {
        ARouter.getInstance().build("/liveService/sendChatMsg").navigation() as ISendMsgProvider?
    }

    // 商品购买提示队列
    private val mBoughtInfoSender: LiveBoughtInfomationSender by lazy { LiveBoughtInfomationSender() }

    private val mRecommendContainer: View by lazy { mCustomRootView.findViewById<View>(R.id.mLiveStartRecommendContainer) }
    private val mRecommendImage: ImageView by lazy { mCustomRootView.findViewById<ImageView>(R.id.mLiveStartRecommendImage) }
    private val mRecommendName: TextView by lazy { mCustomRootView.findViewById<TextView>(R.id.mLiveStartRecommendName) }
    private val mRecommendPrice: TextView by lazy { mCustomRootView.findViewById<TextView>(R.id.mLiveStartRecommendPrice) }

    /** Set while the live is paused, so only a real pause is followed by a resume notice. */
    private var isPaused = false

    private var hasInit = false

    fun setStartLiveBean(bean: StartLiveDirectlyBean) {
        mStartLiveBean = bean
    }

    fun init() {
        if (hasInit) return
        hasInit = true
        LiveUtil.saveLocalLiveId(mStartLiveBean?.LiveId ?: middleLiveId)
        mBoughtInfoSender.onStart()
        registerObservers()
        refreshRecommendOrder()
    }

    fun onDestroy() {
        if (!hasInit) return
        mBoughtInfoSender.onDestroy()
        LiveUtil.clearLocalLiveId()
    }

    private fun registerObservers() {
        // 用户正在购买
        LiveEventBus.get("live_refresh_boughtinfo_from_msg", SimpleUserBean::class.java).observe(lifecycle) {
            mBoughtInfoSender.addNoticeInfo(it)
        }

        mViewModel.mRecommendOrderLiveData.observe(lifecycle) {
            showRecommendOrder(it)
        }
        // 推荐状态变化：刷新并通知直播间
        LiveEventBus.get("live_recommend_status_changed", LiveOrderBean::class.java).observe(lifecycle) {
            notifyRoomRecommendChanged(it)
            refreshRecommendOrder()
        }
        // Orders added or removed may change the recommended one.
        LiveEventBus.get("live_refresh_live_order", MutableList::class.java).observe(lifecycle) {
            refreshRecommendOrder()
        }
        LiveEventBus.get("live_order_start_delete_success", List::class.java).observe(lifecycle) {
            refreshRecommendOrder()
        }

        // 直播暂停/恢复
        LiveEventBus.get("live_start_pause", Boolean::class.java).observe(lifecycle) {
            if (it) onLiveResume() else onLivePause()
        }
    }

    private fun refreshRecommendOrder() {
        mViewModel.getSetupOrders(middleLiveId)
    }

    /**
     * Hidden when no order is recommended.
     */
    private fun showRecommendOrder(order: LiveOrderBean?) {
        if (order == null) {
            mRecommendContainer.visibility = View.GONE
            return
        }
        mRecommendContainer.visibility = View.VISIBLE
        val firstGoods = order.goodsList?.firstOrNull()
        ImageUtil.showImage(activity, firstGoods?.goodsurl, mRecommendImage, R.mipmap.placeholder_img_rectangle_big)
        val name = if (order.describe.isNullOrEmpty()) firstGoods?.goodsname else order.describe
        mRecommendName.text = name.notNullStr()
        mRecommendPrice.text = LiveUtil.buildOrderPriceText(order.actualprice, order.totalprice)
    }

    /**
     * Viewers reload their order list when the recommended order is set or taken away.
     */
    private fun notifyRoomRecommendChanged(order: LiveOrderBean) {
        val imBean = LiveUtil.createTransportBean()
        imBean.liveOrderBean = TransportLiveOrderBean(
            orderType = order.type,
            isRecommend = order.isRecommend,
            update_product_content = GsonUtil.toJsonStr(order)
        )
        mSendMsgProvider?.sendGroupCommandMsg(
            middleGroupId,
            CustomImMsgTypeEnum.UPDATE_LIVEORDER_SINGLE_WHEN_RECOMMEND_CHANGED.value,
            imBean
        )
    }

    private fun onLivePause() {
        if (isPaused) return
        isPaused = true
        mSendMsgProvider?.sendGroupCommandMsg(middleGroupId, CustomImMsgTypeEnum.LIVE_PAUSE.value)
    }

    /**
     * The room hears of the resume only when the pusher still pushes; a push stopped by an error
     * is not a resumed live.
     */
    private fun onLiveResume() {
        if (!isPaused) return
        isPaused = false
        if (!livePusher.isPushing) return
        mSendMsgProvider?.sendGroupCommandMsg(
            middleGroupId,
            CustomImMsgTypeEnum.START_LIVE_WHEN_MANULLAY_PAUSE.value
        )
    }
}
