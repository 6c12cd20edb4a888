/*
 * Streams camera video to an RTMP address through a Tencent TXLivePusher and reacts to the
 * pusher's events. initPusher must run first: it creates the pusher and config held in lateinit
 * fields that every other method reads. startRTMPPush checks the URL, fills the config (pause
 * image, beauty, retries, and resolution, quality and bitrate through setPushScene), applies it
 * and starts preview and pushing. pausePush and resumePush follow the activity lifecycle,
 * onDestroy tears everything down once, and onPushEvent stops the push on address, network, mic or
 * camera errors.
 */
package com.melvitra.live.preview_live.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.ToastUtil
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

class LivePushHelper(var context: Context, private var mPusherView: TXCloudVideoView) : ITXLivePushListener, TXLivePusher.OnBGMNotify {

    // 推流相关
    private lateinit var mLivePusher: TXLivePusher
    private lateinit var mLivePushConfig: TXLivePushConfig
    /**
     * Value passed to setVideoResolution. Both setupVideoSolution and setPushScene map each scene
     * type 1–7 to the same value here, so setPushScene's own assignments repeat the earlier ones.
     */
    private var mCurrentVideoResolution = 30
    private var mBeautyStyle = 0
    private var mBeautyLevel = 0
    private var mWhiteningLevel = 0
    private var mRuddyLevel = 0

    /**
     * Set by onDestroy so its teardown runs at most once.
     */
    private var hasDestroy = false
    /**
     * 24 * 60 * 60 = 86400, the seconds in a day, passed with 5 to setPauseImg(int, int).
     */
    private val LIMIT_TIME = 24 * 60 * 60


    /**
     * 描述：直播推流帮助类
     */

    /**
     * 初始化直播
     */
    fun initPusher() {
        // Until this runs, any method touching mLivePusher or mLivePushConfig throws
        // UninitializedPropertyAccessException.
        mLivePusher = TXLivePusher(context)
        mLivePushConfig = TXLivePushConfig()
    }

    /**
     * 后台用默认图片
     */
    private val pauseImg: Bitmap
        get() {
            // Each read decodes a new bitmap, because nothing caches it.
            val pauseImg = BitmapFactory.decodeResource(context.resources, R.mipmap.live_puse_root_bg)
            return pauseImg
        }

    /**
     * 获取pusher
     */
    fun getPusher() = mLivePusher

    /**
     * 获取pusher
     */
    fun pusher() = mLivePusher

    /**
     * 开始推流
     */
    fun startRTMPPush(pushUrl: String?, isFront: Boolean): Int {
        var tRTMPURL = ""
        if (!TextUtils.isEmpty(pushUrl)) {
            val url = pushUrl!!.split("###").toTypedArray()
            if (url.isNotEmpty()) {
                tRTMPURL = url[0]
            }
        }
        if (TextUtils.isEmpty(tRTMPURL) || !tRTMPURL.trim { it <= ' ' }.toLowerCase().startsWith("rtmp://")) {
            return -1
        }
        // Registered before startPusher so that early push events reach onPushEvent and onBGM
        // callbacks reach this object.
        mLivePusher.setPushListener(this)
        mLivePusher.setBGMNofify(this)
        // 设置后台推流图片
        mLivePushConfig.setPauseImg(pauseImg)
        // 设置后台持续推流时常
        mLivePushConfig.setPauseImg(LIMIT_TIME, 5)
        mLivePushConfig.setPauseFlag(1)
        mLivePusher.setBeautyFilter(mBeautyStyle, mBeautyLevel, mWhiteningLevel, mRuddyLevel)
        mLivePusher.setMute(false)
        mPusherView.showLog(false)
        // 聚焦
        mLivePushConfig.setTouchFocus(false)
        // 分辨率
        setPushScene(3, false)
        // 失败重试次数
        mLivePushConfig.setConnectRetryCount(5)
        // 失败重试间隔
        mLivePushConfig.setConnectRetryInterval(10)
        // 设置config
        mLivePusher.setConfig(mLivePushConfig)
        mLivePusher.startCameraPreview(mPusherView)
        mLivePusher.setZoom(5)
        // Every branch yields ret, so the caller gets startPusher's own return code.
        return when (val ret = mLivePusher.startPusher(tRTMPURL.trim { it <= ' ' })) {
            -5 -> -5
            else -> ret
        }
    }

    /**
     * 设置分辨率
     */
    fun setPushScene(type: Int, enableAdjustBitrate: Boolean) {
        Log.i(javaClass.name, "setPushScene: type = $type enableAdjustBitrate = $enableAdjustBitrate")
        // Types outside 1–7 leave quality and resolution unchanged, yet setBitrate still gives
        // them the default 500/800/900 bitrates.
        setupVideoSolution(type)
        when (type) {
            1 -> {
                mLivePusher.setVideoQuality(1, enableAdjustBitrate, false)
                mCurrentVideoResolution = 0
            }
            2 -> {
                mLivePusher.setVideoQuality(2, enableAdjustBitrate, false)
                mCurrentVideoResolution = 1
            }
            3 -> {
                mLivePusher.setVideoQuality(3, enableAdjustBitrate, false)
                mCurrentVideoResolution = 2
            }
            4 -> {
                mLivePusher.setVideoQuality(4, enableAdjustBitrate, false)
                mCurrentVideoResolution = 1
            }
            5 -> {
                mLivePusher.setVideoQuality(5, enableAdjustBitrate, false)
                mCurrentVideoResolution = 6
            }
            6 -> {
                mLivePusher.setVideoQuality(6, enableAdjustBitrate, false)
                mCurrentVideoResolution = 0
            }
            7 -> {
                mLivePusher.setVideoQuality(7, enableAdjustBitrate, false)
                mCurrentVideoResolution = 30
            }
            else -> {
            }
        }

        setBitrate(type)
        // Only changes the config; a later setConfig is needed for it to take effect, as
        // startRTMPPush does.
        mLivePushConfig.setHardwareAcceleration(1)
    }

    /**
     * 设置码率
     */
    private fun setBitrate(streamType: Int) {
        var minVideoBitrate = 0 //最低视频码率
        var videoBitrate = 0//默认视频码率
        var maxVideoBitrate = 0 //最高视频码率
        // Types 1, 4, 5, 6 and unknown types keep 18 fps; 3 and 7 raise it to 20.
        var videoBps = 18 //视频帧率
        when (streamType) {
            1 -> {
                minVideoBitrate = 500
                videoBitrate = 800
                maxVideoBitrate = 900
            }
            2 -> {
                minVideoBitrate = 850
                videoBitrate = 1200
                maxVideoBitrate = 1500
                videoBps = 18
            }
            3 -> {
                minVideoBitrate = 1800
                videoBitrate = 2000
                maxVideoBitrate = 2200
                videoBps = 20
            }
            // Type 4 leaves all three bitrates at their starting value of 0.
            4 -> {
            }
            5 -> {
                minVideoBitrate = 350
                videoBitrate = 350
                maxVideoBitrate = 350
            }
            6 -> {
                minVideoBitrate = 200
                videoBitrate = 400
                maxVideoBitrate = 800
            }
            7 -> {
                minVideoBitrate = 2500
                videoBitrate = 3000
                maxVideoBitrate = 3000
                videoBps = 20
            }
            else -> {
                minVideoBitrate = 500
                videoBitrate = 800
                maxVideoBitrate = 900
            }
        }
        mLivePushConfig.setVideoFPS(videoBps)
        mLivePushConfig.setMinVideoBitrate(minVideoBitrate)
        mLivePushConfig.setVideoBitrate(videoBitrate)
        mLivePushConfig.setMaxVideoBitrate(maxVideoBitrate)
    }

    // 设置视频分辨率
    private fun setupVideoSolution(streamType: Int) {
        when (streamType) {
            1 -> mCurrentVideoResolution = 0
            2 -> mCurrentVideoResolution = 1
            3 -> mCurrentVideoResolution = 2
            4 -> mCurrentVideoResolution = 1
            5 -> mCurrentVideoResolution = 6
            6 -> mCurrentVideoResolution = 0
            7 -> mCurrentVideoResolution = 30
            else -> {
            }
        }
        // Written to the config only; the pusher sees it at the next setConfig.
        mLivePushConfig.setVideoResolution(mCurrentVideoResolution)
    }

    /**
     * 停止推流
     */
    private fun stopPush() {
        // The full teardown: stops streaming, then releases the preview view, which is used no
        // further after this.
        stopRTMPPush()
        mPusherView.onDestroy()
    }

    /**
     * 停止推流
     */
    private fun stopRTMPPush() {
        mLivePusher.stopBGM()
        mLivePusher.stopCameraPreview(true)
        // Cleared before stopPusher so that no further push events reach onPushEvent.
        mLivePusher.setPushListener(null)
        mLivePusher.stopPusher()
        mPusherView.visibility = View.GONE
        // Drops the pause bitmap reference that startRTMPPush set.
        mLivePushConfig.setPauseImg(null)
    }

    /**
     * -----------------------------------各种回调----------------------------------
     */

    /**
     * 网络状态回调
     */
    override fun onNetStatus(bundle: Bundle?) {

    }

    /**
     * 监听状态回调
     */
    override fun onPushEvent(event: Int, bundle: Bundle?) {
        when (event) {
            // These paths call stopRTMPPush but keep the view alive; onDestroy still runs the full
            // teardown later.
            TXLiveConstants.PUSH_ERR_INVALID_ADDRESS, TXLiveConstants.PUSH_ERR_NET_DISCONNECT -> {
                stopRTMPPush()
                ToastUtil.show("网络异常，开启直播失败，请稍候尝试!")
            }
            TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL, TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL -> {
                stopRTMPPush()
                ToastUtil.show("摄像头异常，开启直播失败!")
            }
            // Posts null, so subscribers to this key get only a signal with no payload.
            TXLiveConstants.PUSH_WARNING_NET_BUSY -> LiveEventBus.get<String>("live_show_net_error_warning").post(null)

            TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL -> {
                // Falls back to software encoding and reapplies the config right away, since
                // setting the flag alone does not reach the pusher.
                mLivePushConfig.setHardwareAcceleration(0)
                mLivePusher.setConfig(mLivePushConfig)
            }
            else -> {
            }
        }
    }

    /**
     * BGM
     */
    override fun onBGMProgress(progress: Long, duration: Long) {

    }

    override fun onBGMStart() {

    }

    override fun onBGMComplete(err: Int) {
    }

    /**
     * activity停止销毁时调用
     */
    fun onDestroy() {
        // A second call, such as from repeated lifecycle events, returns here without touching a
        // destroyed pusher or view.
        if (hasDestroy) {
            return
        }
        hasDestroy = true
        // stopRTMPPush, reached through stopPush, stops the camera preview again.
        pusher().stopCameraPreview(true)
        stopPush()
    }


    /**
     * activity resume时调用
     */
    fun resumePush() {
        // Reverses pausePush: resumes pushing and unmutes the audio.
        pusher().resumePusher()
        pusher().setMute(false)
    }

    /**
     * activity pause时候调用
     */
    fun pausePush() {
        // Pauses the push and mutes the audio; resumePush undoes both.
        pusher().pausePusher()
        pusher().setMute(true)
    }
}
