/*
 * Keeps camera-facing and local-mirror flags in step with a caller-owned TXLivePusher.
 * switchCamera flips the camera, sets the pushed mirror to the new facing, then toggles the local
 * mirror, which rewrites the pusher config; the panel calls do nothing while mBeautyTuContainer is
 * null.
 */
package com.melvitra.live.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import cn.tillusory.tiui.TiPanelLayout
import com.tencent.rtmp.TXLivePusher

class CustomLiveBeautyController(
    var context: Context,
    var mLivePusher: TXLivePusher,
    var fragmentActivity: FragmentActivity
) {

    /**
     * 前置或后置
     */
    var isFrontCamera = true
    /**
     * 本地镜像设置
     */
    var isLocalMirror = true
    private var mBeautyTuContainer: TiPanelLayout? = null

    fun init(isOnlyPreview: Boolean) {
        if (!isOnlyPreview) mLivePusher.setMirror(true)
    }

    fun showBeautyView() {
        mBeautyTuContainer?.showBeautyContainerVisible()
    }

    fun hideAllBeautyView() {
        mBeautyTuContainer?.hideAllVisibleViews()
    }

    fun switchCamera() {
        switchCamera(!isFrontCamera)
    }

    fun switchCamera(isFront: Boolean) {
        mLivePusher.switchCamera()
        isFrontCamera = isFront
        mLivePusher.setMirror(isFront)
        // Flips rather than sets, so starting from true the first camera switch turns local
        // mirroring off.
        toggleLocalMirror()
    }


    /**
     * 视频本地镜像
     */
    fun toggleLocalMirror(): Boolean = toggleLocalMirror(!isLocalMirror)

    fun toggleLocalMirror(isLocalMirror: Boolean): Boolean {
        this.isLocalMirror = isLocalMirror
        mLivePusher.config.apply {
            // 1: 开启本地镜像, 2: 关闭本地镜像
            setLocalVideoMirrorType(if (this@CustomLiveBeautyController.isLocalMirror) 1 else 2)
            // Writes the changed config back to the pusher so the new mirror type is applied.
            mLivePusher.setConfig(this)
        }
        return this.isLocalMirror
    }
}
