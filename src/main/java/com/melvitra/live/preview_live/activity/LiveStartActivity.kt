package com.melvitra.live.preview_live.activity

import android.os.Bundle
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.StartLiveDirectlyBean
import com.melvitra.live.preview_live.extensions.showToastDialog
import com.melvitra.live.preview_live.fragment.LiveFinishedFragment
import com.melvitra.live.preview_live.fragment.LiveStartContentFragment
import com.melvitra.live.preview_live.helpers.LivePushHelper
import com.melvitra.live.preview_live.interfaces.GetSelectDataInterface
import com.melvitra.live.preview_live.vm.LiveStartVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * The running live: pushes the camera to the start bean's server and shows the live's content
 * over it; closing it ends the live and shows its summary.
 */
class LiveStartActivity : BaseViewModelActivity<LiveStartVm>() {

    private val mStartBean by lazy { intent.getSerializableExtra("data") as StartLiveDirectlyBean }

    private lateinit var mPushHelper: LivePushHelper

    private var isFinished = false

    override fun getModelClass(): Class<LiveStartVm> = LiveStartVm::class.java

    override fun getLayout(): Int = R.layout.activity_live_start

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.visibility = View.GONE
    }

    override fun initEventAndData() {
        mViewModel.mLiveId = mStartBean.LiveId
        mPushHelper = LivePushHelper(this, findViewById<TXCloudVideoView>(R.id.mLiveStartVideoView))
        mPushHelper.initPusher()
        val code = mPushHelper.startRTMPPush(mStartBean.ServerUrl, true)
        val fragment = LiveStartContentFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data", mStartBean)
                putInt("code", code)
            }
            mPushHelperListener = object : GetSelectDataInterface<TXLivePusher> {
                override fun getData(): TXLivePusher = mPushHelper.pusher()
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.mLiveStartContainer, fragment).commit()
        LiveEventBus.get<Any>("live_close").observe(this) { confirmClose() }
    }

    private fun confirmClose() {
        showToastDialog("温馨提示", "确定要结束直播吗?", "结束直播", "继续直播", onCancel = { finishLive() })
    }

    private fun finishLive() {
        isFinished = true
        mViewModel.quitNow()
        mPushHelper.onDestroy()
        supportFragmentManager.beginTransaction()
            .replace(R.id.mLiveStartContainer, LiveFinishedFragment()).commit()
    }

    override fun onResume() {
        super.onResume()
        if (isFinished) return
        mPushHelper.resumePush()
        LiveEventBus.get("live_start_pause", Boolean::class.java).post(true)
    }

    override fun onPause() {
        super.onPause()
        if (isFinished) return
        mPushHelper.pausePush()
        LiveEventBus.get("live_start_pause", Boolean::class.java).post(false)
    }

    override fun onBackPressed() {
        if (isFinished) super.onBackPressed() else confirmClose()
    }

    override fun onDestroy() {
        mPushHelper.onDestroy()
        super.onDestroy()
    }
}
