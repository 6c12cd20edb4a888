/*
 * Runs the bottom control area of the anchor's live-broadcast screen: chat list, order count, red
 * packets, chat input, camera, beauty and mirror controls, likes, unread-message badge and the
 * "someone is buying" banner. The host must call init once, then forward onResume, onPause and
 * onDestroy, and each of these fans out to the helper objects. Incoming chat lists arrive on the
 * "add_new_msg" bus event, pass through mMsgChannelHelper and end up in the barrage adapter
 * through addMsgToList. Popularity changes from comments, shares and IM messages all feed the
 * single mLivePopularCaculateHelper, which is also handed to the IM listener.
 */
package com.melvitra.live.preview_live.viewmanager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.helpers.AnimViewVisibleHelper
import com.melvitra.live.preview_live.helpers.ChannelHelper
import com.melvitra.live.preview_live.helpers.LiveChatHelper
import com.melvitra.live.preview_live.helpers.LiveOrderCountDownDeleteHelper
import com.melvitra.live.preview_live.helpers.LivePopularCaculateHelper
import com.melvitra.live.preview_live.helpers.PopularEnum
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.melvitra.live.view.CustomLiveBeautyController
import com.melvitra.live.view.LiveChatInputDialog
import com.melvitra.live.view.LiveChooseRedPkgDialog
import com.melvitra.live.view.LiveStartOrderManageDialog
import com.melvitra.live.view.lovetrajectoryanimation.util.ZanUpdateHelper
import com.garvinex.live.R
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.utils.SPUtils
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.getScreenWidth
import com.garvinex.mvvmlib.utils.inject
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.rtmp.TXLivePusher

/**
 * Holds no views of its own; every view is looked up lazily inside mCustomRootView, so that root
 * must already contain all the referenced ids before init runs.
 */
class LiveStartContentBottomHolder(
    val activity: FragmentActivity,
    val lifecycle : LifecycleOwner,
    private val bottomLiveId : Int,
    private val bottomGroupId : String,
    val mViewModel : LiveStartVm,
    private val livePusher: TXLivePusher,
    private val mCustomRootView: View,
    private val dataBean: StartLiveDirectlyBean,
    private val beautyViewGroup : ViewGroup
) : View.OnClickListener {
    /**
     * Binds the like counter to the favor view and the bubble text view of this live id and group.
     */
    private val mZanUpdateHelper : ZanUpdateHelper by lazy {
        ZanUpdateHelper(mCustomRootView.findViewById(R.id.mLiveStartBottomFavor), lifecycle, bottomLiveId, bottomGroupId, mViewModel, mCustomRootView.findViewById(R.id.mLiveStartBottomBubbText)
        )
    }
    @JvmField
    var mHttpProvider : IMineHttpProvider? = null
    private val mBeautyController :CustomLiveBeautyController by lazy { CustomLiveBeautyController(activity,livePusher,activity) }
    private val mLiveStartRecycle : RecyclerView by lazy { mCustomRootView.findViewById(R.id.mLiveStartRecycle) }
    private val mBoughtInfoTextView : TextView  by lazy { mCustomRootView.findViewById<TextView>(R.id.mLiveStartBoughtInfoText) }
    private val mLiveStartMirrorImage : ImageView by lazy { mCustomRootView.findViewById(R.id.mLiveStartMirrorImage) }
    /**
     * Serves as the RecyclerView adapter for the chat list, attached in registerFragmentClasses.
     */
    private val mChatRecycleAdapter : LiveRoomBarrageManager by lazy {
        LiveRoomBarrageManager(lifecycle)
    }
    private val mLiveStartOrderCount : TextView by lazy { mCustomRootView.findViewById<TextView>(
        R.id.mLiveStartOrderCount
    ) }
    private val mLiveUnReadMsgCount : TextView by lazy { mCustomRootView.findViewById(R.id.mLiveUnReadMsgCount) }
    private val mImListener : LiveChatHelper by lazy { LiveChatHelper() }
    /**
     * Readable from outside but only incremented here, by the share observer, when the stored
     * share flag equals 1.
     */
    var localShareCount: Int = 0
        private set
    private val mAnimationBoughtHelper : AnimViewVisibleHelper by lazy {
        AnimViewVisibleHelper(mCustomRootView.findViewById<View>(R.id.mLiveStartBoughtContainer))
    }
    // 热度计算类
    private val mLivePopularCaculateHelper : LivePopularCaculateHelper by lazy {  LivePopularCaculateHelper(mViewModel,bottomLiveId,lifecycle,bottomGroupId,dataBean) }
    // 消息channelHelper
    private val mMsgChannelHelper = ChannelHelper<List<*>>(mViewModel,500L, 3000)
    // 订单 倒计时删除管理类
    private val mLiveOrderCountDownDeleteHelper : LiveOrderCountDownDeleteHelper by lazy {  LiveOrderCountDownDeleteHelper(bottomLiveId,bottomGroupId,lifecycle,mViewModel) }

    fun onResume() {
        mMsgChannelHelper.onResume()
        mZanUpdateHelper.onResume()
        mLivePopularCaculateHelper.onResume()
    }

    fun onPause() {
        mMsgChannelHelper.onPause()
        mZanUpdateHelper.onPause()
        mLivePopularCaculateHelper.onPause()
    }

    /**
     * Removes the same mImListener instance that registerListeners added, so the IM manager stops
     * calling into this holder after the screen is gone.
     */
    fun onDestroy() {
        mBeautyController.hideAllBeautyView()
        mLiveOrderCountDownDeleteHelper.onDestroy()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mImListener)
        mLivePopularCaculateHelper.onDestroy()
        mMsgChannelHelper.onDestroy()
    }

    /**
     * Order matters: the adapter is attached before observers start delivering messages, and the
     * popularity helper is initialised before it is passed to the IM listener. The like count is
     * only restored from dataBean when the broadcast is a continuation.
     */
    fun init() {
        inject(this)
        registerListeners()
        registerFragmentClasses()
        registerObservers()
        mLivePopularCaculateHelper.init()
        mLiveOrderCountDownDeleteHelper.init()
        mImListener.setCalculateHelper(mLivePopularCaculateHelper)
        adjustRecycleDimension()
        mViewModel.addHintData()
        refreshOrderInfo()
        if(dataBean.isContinute){
            mZanUpdateHelper.initCount(dataBean.like_count)
            mZanUpdateHelper.refreshHeartText()
        }
        mBeautyController.init(false)
    }

    /**
     * A null view or an id without a branch falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mLiveStartOrder->showOrderDialog()
            R.id.mLiveStartRedPkg->{
                val dialog = LiveChooseRedPkgDialog()
                val bundle = Bundle()
                bundle.putInt("liveId",bottomLiveId)
                bundle.putString("mGroupId",bottomGroupId)
                dialog.arguments = bundle
                dialog.show(activity.supportFragmentManager)
            }
            R.id.mLiveChatInputButton->{
                val dialog = LiveChatInputDialog()
                val bundle = Bundle()
                bundle.putString("mGroupId",bottomGroupId)
                dialog.arguments = bundle
                dialog.show(activity.supportFragmentManager)
            }
            R.id.mLiveStartSwitchCamera->mBeautyController.switchCamera()
            R.id.mLiveStartBeauty->mBeautyController.showBeautyView()
            R.id.mLiveStartMirror->{
                // toggleLocalMirror returns the new mirror state, which selects the matching icon.
                val hotMirror = mBeautyController.toggleLocalMirror()
                refreshMirrorImage(hotMirror)
            }
            R.id.mLiveUnReadMsgCount->LiveEventBus.get<Any>("live_scroll_first_unread_msg").post(null)
        }
    }

    private fun refreshMirrorImage(hotMirror: Boolean) {
        val imgRes = if(hotMirror){
            R.mipmap.live_unknown
        }else{
            R.mipmap.live_mirror_reverse
        }
        mLiveStartMirrorImage.setImageResource(imgRes)
    }

    /**
     * Each click builds a new dialog with the live id and group id as arguments.
     */
    private fun showOrderDialog() {
        val dialog = LiveStartOrderManageDialog()
        val bundle = Bundle()
        bundle.putInt("liveId",bottomLiveId)
        bundle.putString("mGroupId",bottomGroupId)
        dialog.arguments = bundle
        dialog.show(activity.supportFragmentManager)
        // When the dialog closes, the order data is requested again so the count reflects any
        // changes made inside it.
        dialog.mCustomOnDismissListener = {
            refreshOrderInfo()
        }
    }

    private fun registerObservers() {
        // 添加消息列表
        LiveEventBus.get<List<*>>("add_new_msg",List::class.java).observe(lifecycle){ mMsgChannelHelper.addItem(it) }
        // 刷新购买商品提示
        LiveEventBus.get<SimpleUserBean>("live_refresh_bought_info",SimpleUserBean::class.java).observe(lifecycle){
            mBoughtInfoTextView.text =  "${it.name} 正在去购买商品"
        }
        // 购买提示框显示/隐藏
        LiveEventBus.get<Boolean>("live_refresh_bought_info_visible",Boolean::class.java).observe(lifecycle){
            if(it){
                mAnimationBoughtHelper.showAnimView()
            }else{
                mAnimationBoughtHelper.hideAnimView()
            }
        }
        // 主播发送消息 增加热度
        LiveEventBus.get<Any>("live_popular_by_anchor_send_text").observe(lifecycle){
            mLivePopularCaculateHelper.addNumber(1,PopularEnum.COMMENT)
        }
        // Shows the view model's total order count as plain text whenever that LiveData changes.
        mViewModel.mTotalOrderCount.observe(lifecycle){
            mLiveStartOrderCount.text = it.toString()
        }
        // Adds the received number of hearts first, then redraws the text, so the label always
        // shows the updated total.
        LiveEventBus.get<Int>("live_add_anchor_heart_anim",Int::class.java).observe(lifecycle){
            mZanUpdateHelper.addHeartCount(it)
            mZanUpdateHelper.refreshHeartText()
        }
        LiveEventBus.get<Any>("meedare.share.code").observe(lifecycle){
            // The share flag lives in SharedPreferences; only a value of 1 counts. Example: flag
            // 1, count 0 → count 1, popularity +1 as TRANSPORT, flag reset to 0, so a second share
            // event with flag 0 is ignored.
            val shareTypeLive = SPUtils.get(activity, "share_type_live", 0)
            if(shareTypeLive==1){
                localShareCount++
                mLivePopularCaculateHelper.addNumber(1,PopularEnum.TRANSPORT)
                SPUtils.put(activity,"share_type_live",0)
            }
        }
        mMsgChannelHelper.setReceiveFunction{ addMsgToList(it) }

        LiveEventBus.get<Int>("live_refresh_unread_msg_count", Int::class.java).observe(lifecycle){
            // Zero or negative hides the badge; a positive count, e.g. 3, makes it visible with
            // that number appended to the label.
            if(it <= 0){
                mLiveUnReadMsgCount.visibility = View.GONE
            }else{
                if(mLiveUnReadMsgCount.visibility != View.VISIBLE) { mLiveUnReadMsgCount.visibility = View.VISIBLE}
                mLiveUnReadMsgCount.text = String.format("新消息${it}")
            }
        }

        // Tracks whether the chat list is at its bottom, which decides if new messages
        // auto-scroll.
        LiveEventBus.get<Boolean>("live_barrage_refresh_scroll_bottom_status", Boolean::class.java).observe(lifecycle){
            isScrollBottom = it // 更新已划到底部
        }
    }

    /**
     * Starts true so messages arriving before any scroll report keep the list pinned to the newest
     * entry.
     */
    private var isScrollBottom = true

    /**
     * Appends the batch to the adapter, then scrolls only if the list was already at the bottom.
     */
    private fun addMsgToList(msgs: List<*>) {
        mChatRecycleAdapter.addData(msgs)
        scrollToBottom()
    }


    /**
     * Asks the view model to reload countdown orders for this live id; called from init and after
     * the order dialog is dismissed.
     */
    private fun refreshOrderInfo(){
       mViewModel.refreshLiveCountDownOrder(bottomLiveId)
    }

    /*
    * 监听器
    * */
    private fun registerListeners() {
        mCustomRootView.findViewById<View>(R.id.mLiveStartBottomBubbClick).setOnClickListener(this)
        // Order, chat input and red-packet buttons go through filterFasterClick, while the camera,
        // beauty, mirror and bubble views use a plain click listener.
        mCustomRootView.findViewById<View>(R.id.mLiveStartOrder).filterFasterClick(this)
        mCustomRootView.findViewById<View>(R.id.mLiveChatInputButton).filterFasterClick(this)
       mCustomRootView.findViewById<View>(R.id.mLiveStartRedPkg).filterFasterClick(this)
        // Paired with the removal in onDestroy; the same lazy instance is used both times.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mImListener)
        mCustomRootView.findViewById<View>(R.id.mLiveStartSwitchCamera).setOnClickListener(this)
        mCustomRootView.findViewById<View>(R.id.mLiveStartBeauty).setOnClickListener(this)
        mCustomRootView.findViewById<View>(R.id.mLiveStartMirror).setOnClickListener(this)
        mLiveUnReadMsgCount.setOnClickListener(this)

    }

    /**
     * Leaves the position alone when the list is not at the bottom, so a user reading older
     * messages is not pulled down by new ones.
     */
    private fun scrollToBottom() {
        // 底部才进行刷新
        if(isScrollBottom){
            mLiveStartRecycle.scrollToPosition((mChatRecycleAdapter.getLastPosition()))
        }

    }

    /**
     * Sets a vertical LinearLayoutManager and attaches the barrage adapter to the chat list.
     */
    private fun registerFragmentClasses() {
        mLiveStartRecycle.layoutManager = LinearLayoutManager(activity)
        mLiveStartRecycle.adapter = mChatRecycleAdapter
    }

    /*
    * 适配尺寸 width 为屏幕宽度的2/3
    * */
    private fun adjustRecycleDimension(){
        // Sets the list to two thirds of the screen width. Example: a 1080 px screen gives 1080 ×
        // 0.6666667 ≈ 720.00004, truncated by toInt to 720 px. The params are reassigned and a
        // layout requested so the new width takes effect.
        val layoutParams = mLiveStartRecycle.layoutParams
        val width = getScreenWidth(activity) * 0.6666667f
        layoutParams.width = width.toInt()
        mLiveStartRecycle.layoutParams = layoutParams
        mLiveStartRecycle.requestLayout()
    }

}
