/*
 * Drives the streamer's top bar in a live room: avatar and name, popularity, red packet and prize
 * dispatch counts, and the online viewer avatars. Nothing is wired until init() runs. It injects
 * the HTTP provider, loads the profile, binds the online user view, sets click handlers and
 * observers, then asks LiveStartVm for counts and the first viewer list. Event bus messages and
 * LiveStartVm LiveData update the labels, and each joining user passes through a ChannelHelper
 * before reaching LiveOnlineUsersView. The host forwards onResume, onPause and onDestroy to that
 * channel.
 */
package com.melvitra.live.preview_live.viewmanager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.SendedRedpkgCountBean
import com.melvitra.live.preview_live.bean.SimpleUserBean
import com.melvitra.live.preview_live.bean.TransportImBean
import com.melvitra.live.preview_live.bean.TransportOnlineUsers
import com.melvitra.live.preview_live.helpers.AnimationLotteryDrawHelper
import com.melvitra.live.preview_live.helpers.ChannelHelper
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.melvitra.live.view.LiveLotteryDrawDialog
import com.melvitra.live.view.LiveManageAudienceDialog
import com.melvitra.live.view.LiveOnlineUsersView
import com.melvitra.live.view.RedPkgRecordDialog
import com.garvinex.live.R
import com.garvinex.mvvmlib.arouter_provider.IMineHttpProvider
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.filterFasterClick
import com.garvinex.mvvmlib.utils.inject
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.toTenWString

/**
 * @describ 主播用户头部信息
 **/
class LiveStartContentTopHolder(
    val mContext: FragmentActivity,
    private val topLiveId: Int,
    val topGroupId: String,
    val lifecycle: LifecycleOwner,
    val mViewModel: LiveStartVm,
    private val rootView: View
) : View.OnClickListener {

    /**
     * Assigned in init before registerObservers, so the observers that use it find it set; any use
     * before init throws.
     */
    private lateinit var liveOnlineUserView: LiveOnlineUsersView

    //动画
    private val mAnimHelper by lazy { AnimationLotteryDrawHelper(mLiveStartRewardSetup, R.anim.roate_anim, -1) }

    //在线用户更新入口
    private val mOnlineUserChannel = ChannelHelper<SimpleUserBean>(mViewModel, 500L)

    /**
     * Filled by inject(this) at the start of init; if it stays null, displayPersonInfo requests
     * nothing and the avatar and name keep their layout values.
     */
    @JvmField
    @Autowired
    var mHttpProvider: IMineHttpProvider? = null

    /**
     * These views are looked up in rootView on first access, not at construction.
     */
    private val mLivePopularity by lazy { rootView.findViewById<TextView>(R.id.mLivePopularity) }
    private val mLiveRedPkgHasSendCount by lazy {
        rootView.findViewById<TextView>(
            R.id.mLiveRedPkgHasSendCount
        )
    }
    private val mLiveRewardHasSendCount by lazy {
        rootView.findViewById<TextView>(
            R.id.mLiveRewardHasSendCount
        )
    }
    private val mLiveStartRewardSetup by lazy {
        rootView.findViewById<ImageView>(
            R.id.mLiveStartRewardSetup
        )
    }

    /**
     * Order matters: injection must precede displayPersonInfo, and the online user view must be
     * bound before observers that write to it are registered.
     */
    fun init() {
        inject(this)
        displayPersonInfo()
        liveOnlineUserView = rootView.findViewById<View>(R.id.mLiveOnlineUserView) as LiveOnlineUsersView
        initListener()
        registerObservers()
        refreshCount()
        mViewModel.getInitLiveOnlineUsers()
    }

    private fun initListener() {
        mLiveRedPkgHasSendCount.filterFasterClick(this)
        mLiveRewardHasSendCount.filterFasterClick(this)
        mLiveStartRewardSetup.filterFasterClick(this)
        // The user info container passes an explicit 500 ms interval, while the other three views
        // use filterFasterClick's default.
        rootView.findViewById<View>(R.id.mUserInfoContainer).filterFasterClick(500L, this)
    }

    private fun registerObservers() {
        // Every observer is bound to lifecycle; here the payload is ignored and only triggers a
        // refetch of both counts.
        LiveEventBus.get("live_refresh_redpkg_count_by_small_program", List::class.java).observe(lifecycle) {
            //刷新红包数目信息
            refreshCount()
        }
        // The received number replaces the stored popularity total rather than adding to it.
        LiveEventBus.get("live_refresh_popular_reset", Int::class.java).observe(lifecycle) {
            //刷新直播间人气
            refreshPopular(it, true)
        }
        LiveEventBus.get("live_refresh_redpkd_send_status", Boolean::class.java).observe(lifecycle) {
            //刷新红包发送信息(主播间接收)
            refreshCount()
        }
        // Starts the rotation on the reward setup icon; the prize count observer stops it once all
        // prizes are handed out.
        LiveEventBus.get("live_refresh_redpkd_lotterydaw_status", Boolean::class.java).observe(lifecycle) {
            //开启抽中奖品动画
            mAnimHelper.startAnim()
            refreshCount()
        }
        mViewModel.mRedpkgSendStatusLiveData.observe(lifecycle) {
            // Sums over the list, e.g. grabNumber 2 and 3 with number 5 and 5 gives "红包已派发5/10".
            mLiveRedPkgHasSendCount.text = String.format("红包已派发${computeSendedCount(it)}/${computeTotalCount(it)}")
        }
        mViewModel.mLotteryDrawSendStatusLiveData.observe(lifecycle) {
            // When sent equals total the animation stops, e.g. 4/4; an empty list gives 0/0 and
            // also stops it.
            val sendedCount = computeSendedCount(it)
            val totalCount = computeTotalCount(it)
            //清除动画
            if (sendedCount == totalCount) mAnimHelper.stopAnim()
            mLiveRewardHasSendCount.text = String.format("奖品已派发${sendedCount}/${totalCount}")
        }

        //用户加入直播间
        LiveEventBus.get("live_user_enter_room", TransportImBean::class.java).observe(lifecycle) {
            // A null fair_userid becomes an empty id string instead of skipping the user.
            mOnlineUserChannel.addItem(SimpleUserBean(it.fair_userid?.toString() ?: "", it.photo))
        }
        mViewModel.mInitOnlineUsers.observe(lifecycle) { userBean: TransportOnlineUsers ->
            val users = userBean.data.map { SimpleUserBean(it.fair_userid.toString(), it.headimgurl) }
            // An empty first list returns early, so the total count and count text are left unset.
            if (users.isEmpty()) return@observe
            liveOnlineUserView.addUsers(users, false)
            liveOnlineUserView.initTotalCount(userBean.count)
            liveOnlineUserView.refreshOnlineCountText()
        }
        // Items queued by addItem arrive here and are added to the view one at a time.
        mOnlineUserChannel.setReceiveFunction {
            liveOnlineUserView.addUsers(arrayListOf(it))
        }
    }

    private fun computeSendedCount(list: List<SendedRedpkgCountBean>): Int {
        // sumOf on an empty list returns 0.
        return list.sumOf { it.grabNumber }
    }

    private fun computeTotalCount(list: List<SendedRedpkgCountBean>): Int {
        return list.sumOf { it.number }
    }

    /**
     * Both requests are keyed by topLiveId; their results arrive through the LiveData observers,
     * not as return values.
     */
    private fun refreshCount() {
        //刷新红包发送信息
        mViewModel.getSendRedPkgCount(topLiveId)
        //刷新奖品发送信息
        mViewModel.getRewardSendCount(topLiveId)
    }

    //刷新人气
    private fun refreshPopular(number: Int, isReset: Boolean = false) {
        // With isReset the total becomes number; otherwise it goes up by one, e.g. 120 to 121.
        // This file only calls it with isReset true.
        if (isReset) {
            mViewModel.mTotalPopularData = number.toDouble()
        } else {
            mViewModel.mTotalPopularData++
        }
        val resultNum = mViewModel.mTotalPopularData
        // The total is formatted by toTenWString with the "万" unit before "人气" is appended.
        mLivePopularity.text = String.format(toTenWString(resultNum, "万") + "人气")
    }

    private fun displayPersonInfo() {
        val mLiveStartAvatar = rootView.findViewById<ImageView>(R.id.mLiveStartAvatar)
        val name = rootView.findViewById<TextView>(R.id.mLiveStartName)
        //获取个人资料
        mHttpProvider?.getMyHomeDetailInfo(mViewModel) {
            //头像
            val avatar = it.avatar
            // The application context is passed, not the activity.
            ImageUtil.showImageAvatar(mContext.applicationContext, avatar, mLiveStartAvatar)
            //名称
            name.text = it.name.notNullStr()
        }
    }

    /**
     * These three only forward lifecycle events to the online user channel.
     */
    fun onResume() {
        mOnlineUserChannel.onResume()
    }

    fun onPause() {
        mOnlineUserChannel.onPause()
    }

    fun onDestroy() {
        mOnlineUserChannel.onDestroy()
    }

    override fun onClick(v: View?) {
        // The same RedPkgRecordDialog serves both count labels; "type" 1 is sent for red packets
        // and 2 for prizes.
        when (v?.id) {
            R.id.mLiveRedPkgHasSendCount -> {
                //红包发送明细
                val dialog = RedPkgRecordDialog()
                val bundle = Bundle()
                bundle.putInt("liveId", topLiveId)
                bundle.putInt("type", 1)
                dialog.arguments = bundle
                dialog.show(mContext.supportFragmentManager)
            }
            R.id.mLiveRewardHasSendCount -> {
                //奖品发送明细
                val dialog = RedPkgRecordDialog()
                val bundle = Bundle()
                bundle.putInt("liveId", topLiveId)
                bundle.putInt("type", 2)
                dialog.arguments = bundle
                dialog.show(mContext.supportFragmentManager)
            }
            R.id.mUserInfoContainer -> {
                val dialog = LiveManageAudienceDialog()
                val bundle = Bundle()
                bundle.putInt("liveId", topLiveId)
                // Unlike the other dialogs, this one also receives the group id.
                bundle.putString("mGroupId", topGroupId)
                dialog.arguments = bundle
                dialog.show(mContext.supportFragmentManager)
            }

            R.id.mLiveStartRewardSetup -> {
                //奖品设置
                LiveLotteryDrawDialog().apply {
                    // The prize setup dialog gets only the live id.
                    val bundle = Bundle()
                    bundle.putInt("liveId", topLiveId)
                    arguments = bundle
                }.show(mContext.supportFragmentManager)
            }
        }
    }
}
