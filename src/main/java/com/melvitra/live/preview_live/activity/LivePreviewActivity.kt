package com.melvitra.live.preview_live.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.LiveConstant
import com.melvitra.live.preview_live.fragment.LiveNoticeFragment
import com.melvitra.live.preview_live.fragment.LiveNoticeShowFragment
import com.melvitra.live.preview_live.http.LiveRepository
import com.melvitra.live.preview_live.vm.LiveNoticeVm
import com.garvinex.live.R
import com.garvinex.mvvmlib.ui.BaseViewModelActivity
import com.garvinex.mvvmlib.widget.MultipleTitleBar
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Camera preview before a live. A notice the anchor already has is shown with its start button;
 * otherwise a new notice is edited. The pickers the notice opens answer this activity, which
 * hands their results on through the event bus.
 */
class LivePreviewActivity : BaseViewModelActivity<LiveNoticeVm>() {

    private val mLivePusher by lazy { TXLivePusher(this) }

    private var mIsFrontCamera = true

    override fun getModelClass(): Class<LiveNoticeVm> = LiveNoticeVm::class.java

    override fun getLayout(): Int = R.layout.activity_live_preview

    override fun initTitleBar(multipleTitleBar: MultipleTitleBar) {
        multipleTitleBar.setCenterText("直播预告")
    }

    override fun initEventAndData() {
        mLivePusher.startCameraPreview(findViewById<TXCloudVideoView>(R.id.mLivePreviewVideoView))
        findViewById<ImageView>(R.id.mLivePreviewSwitchCamera).setOnClickListener {
            mLivePusher.switchCamera()
            mIsFrontCamera = !mIsFrontCamera
        }
        // A notice published from its preview screen closes this editor too.
        LiveEventBus.get<Any>("live_finish_notice_activity").observe(this) { finish() }

        mViewModel.launchOnlyResult({ LiveRepository.assertLiveNoticeExist() }, {
            supportFragmentManager.beginTransaction()
                .replace(R.id.mLivePreviewContainer, LiveNoticeFragment()).commit()
            if (it.isAt) {
                LiveNoticeShowFragment().apply {
                    arguments = Bundle().apply { putInt("id", it.liveId) }
                }.show(supportFragmentManager)
            }
        })
    }

    /**
     * The live starts on the front camera, so a preview turned to the back one is turned back.
     */
    fun adjustCameraDirection() {
        if (!mIsFrontCamera) {
            mLivePusher.switchCamera()
            mIsFrontCamera = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        when (requestCode) {
            BANNER_PICK_RESULT -> LiveEventBus.get("refresh_live_notice_banner", List::class.java)
                .post(BGAPhotoPickerActivity.getSelectedPhotos(data))
            LiveConstant.CHOOSE_PRIZE_RESULT -> LiveEventBus.get("live_lottery_draw_choose_success", List::class.java)
                .post(data.getSerializableExtra("data") as List<*>)
            LiveConstant.CHOOSE_ORDER_RESULT -> LiveEventBus.get("live_order_choose_success", List::class.java)
                .post(data.getSerializableExtra("data") as List<*>)
        }
    }

    override fun onDestroy() {
        mLivePusher.stopCameraPreview(true)
        super.onDestroy()
    }

    companion object {
        /** The request code the banner picker of the notice uses. */
        const val BANNER_PICK_RESULT = 2
    }
}
