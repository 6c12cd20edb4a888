/*
 * Hosts the on-screen overlay for a live stream the user is pushing, splitting it into top,
 * middle, bottom, gift-barrage and pause holders that share the view model, live id, IM group id
 * and root view. initEventAndData builds the holders, then reports a successful push and joins the
 * IM group, reporting again once the join succeeds. Event-bus messages trigger a timed network
 * warning banner or a kick-out dialog, and the host lifecycle calls are passed on to the stored
 * holders.
 */
package com.melvitra.live.preview_live.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.helpers.LiveChatHelper
import com.melvitra.live.preview_live.helpers.LivePushSuccessNotifyHelper
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.viewmanager.LiveStartContentBottomHolder
import com.melvitra.live.preview_live.viewmanager.LiveStartContentGiftBarrageHolder
import com.melvitra.live.preview_live.viewmanager.LiveStartContentMiddleHolder
import com.melvitra.live.preview_live.viewmanager.LiveStartContentPauseHolder
import com.melvitra.live.preview_live.viewmanager.LiveStartContentTopHolder
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.commdialog.ComToastDialog
import com.garvinex.mvvmlib.ui.BaseViewModelFragment
import com.tencent.rtmp.TXLivePusher
import kotlinx.android.synthetic.main.live_content_layout.*

class LiveStartContentFragment : BaseViewModelFragment<LiveStartVm>() {

    // Each holder stays null until initView runs, so the lifecycle overrides use safe calls and do
    // nothing before then.
    private var mLiveStartTopHolder: LiveStartContentTopHolder? = null
    private var mLiveStartContentMiddleHolder: LiveStartContentMiddleHolder? = null
    private var mLiveStartContentBottomHolder: LiveStartContentBottomHolder? = null
    private var mLiveStartContentGiftBarrageHolder: LiveStartContentGiftBarrageHolder? = null


    /**
     * 提供腾讯推流器实例
     */
    var mPushHelperListener: GetSelectDataInterface<TXLivePusher>? = null

    /**
     * 群组号
     */
    private val mGroupId by lazy {
        (arguments!!.getSerializable("data") as StartLiveDirectlyBean).IMRoomId
    }

    override fun getModelClass(): Class<LiveStartVm> {
        return LiveStartVm::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.live_content_layout
    }

    // Both observers use this fragment as lifecycle owner, so they only fire while it is active;
    // the key strings must match the ones events are posted under.
    override fun initObserver() {
        super.initObserver()
        LiveEventBus.get<Unit>("live_show_net_error_warning").observe(this, Observer {
            showNetBusyTips()
        })

        LiveEventBus.get<Unit>("live_notify_user_im_kick_out").observe(this, Observer {
            showUserKickOutTips()
        })
    }

    private fun showUserKickOutTips() {
        // The cancel button is hidden after showing, leaving only the confirm action.
        var dialog = ComToastDialog.newInstance("温馨提示","您的账号在别处登录，请重启app或重新登录")
        dialog.show(activity?.supportFragmentManager)
        dialog.hideCancel(true)
    }

    private fun showNetBusyTips() {
        // Returning while the banner is visible stops repeated warnings from queuing extra hide
        // runnables, so the banner hides 5000 ms after the first warning.
        if (mLivePushNetErrorWarning.isShown) return
        val warningView = mLivePushNetErrorWarning
        warningView.visibility = View.VISIBLE
        warningView.postDelayed(Runnable {
            warningView.visibility = View.GONE
        },5000)
    }

    override fun initEventAndData() {
        // initView must run first because it creates mPushSuccessNotifyHelper; without it the
        // pushSuccess and joinGroupSuccess safe calls would be no-ops.
        initView()
        mPushSuccessNotifyHelper?.pushSuccess()
        LiveChatHelper.joinGroup(mGroupId){
            mPushSuccessNotifyHelper?.joinGroupSuccess()
        }
    }

    private fun initView() {
        // Precondition: arguments hold a StartLiveDirectlyBean under "data"; otherwise this
        // throws.
        val dataBean = arguments!!.getSerializable("data") as StartLiveDirectlyBean

        mLiveStartTopHolder = LiveStartContentTopHolder(
            activity!!,
            mViewModel.mLiveId,
            mGroupId,
            this,
            mViewModel,
            mView
        ).also { it.init() }

        // mPushHelperListener must be set before this fragment initialises, or the !! throws; the
        // middle and bottom holders both get their pusher from getData.
        mLiveStartContentMiddleHolder = LiveStartContentMiddleHolder(
            activity!!,
            this,
            mViewModel.mLiveId,
            mGroupId,
            mViewModel,
            mView,
            mPushHelperListener!!.getData()
        ).also { it.setStartLiveBean(dataBean) }
        // init runs after setStartLiveBean so the holder has the bean during setup.
        mLiveStartContentMiddleHolder?.init()

        mLiveStartContentBottomHolder = LiveStartContentBottomHolder(
            activity!!,
            this,
            mViewModel.mLiveId,
            mGroupId,
            mViewModel,
            mPushHelperListener!!.getData(),
            mView,
            dataBean = dataBean,
            mLiveStartBeautyContainer
        ).also { it.init() }

        mLiveStartContentGiftBarrageHolder = LiveStartContentGiftBarrageHolder(
            activity!!,
            this,
            mViewModel.mLiveId,
            mViewModel, mView
        ).also { it.init() }

        LiveStartContentPauseHolder(
            activity!!,
            this,
            mViewModel.mLiveId,
            mViewModel,
            mView
        ).also { it.init() }


        // Created last in initView, right before initEventAndData calls pushSuccess on it.
        mPushSuccessNotifyHelper = LivePushSuccessNotifyHelper(mGroupId, this,dataBean)

    }

    private var mPushSuccessNotifyHelper: LivePushSuccessNotifyHelper? = null

    /**
     * 本地统计的分享数
     */
    fun getLocalShareCount(): Int {
        // Returns 0 until initView has created the bottom holder.
        return mLiveStartContentBottomHolder?.localShareCount ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Only the top, gift-barrage and bottom holders receive resume and pause.
        mLiveStartTopHolder?.onResume()
        mLiveStartContentGiftBarrageHolder?.onResume()
        mLiveStartContentBottomHolder?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mLiveStartTopHolder?.onPause()
        mLiveStartContentGiftBarrageHolder?.onPause()
        mLiveStartContentBottomHolder?.onPause()
    }

    override fun onDestroy() {
        // Holders are torn down before super.onDestroy, while the fragment's state is still
        // intact.
        mLiveStartTopHolder?.onDestroy()
        mLiveStartContentBottomHolder?.onDestroy()
        mLiveStartContentMiddleHolder?.onDestroy()
        mLiveStartContentGiftBarrageHolder?.onDestroy()
        super.onDestroy()
    }
}
