package com.garvinex.host;

import android.content.Context;

import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host part of LiteAV's pusher: on a device it drives the camera and the native push engine,
 * which a JVM doesn't have. Here the pusher keeps the config it is given, the camera
 * and engine calls change nothing (those that answer report false), and starting a push ends as
 * the SDK reports a push without a valid licence (-5), since the app carries none.
 */
@Implements(TXLivePusher.class)
public class ShadowTXLivePusher {

    /** What the SDK's startPusher returns when the licence check fails. */
    public static final int LICENCE_CHECK_FAILED = -5;

    private TXLivePushConfig config = new TXLivePushConfig();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    @Implementation
    protected TXLivePushConfig getConfig() {
        return config;
    }

    @Implementation
    protected int startPusher(String url) {
        return LICENCE_CHECK_FAILED;
    }

    @Implementation
    protected boolean isPushing() {
        return false;
    }

    @Implementation protected void startCameraPreview(TXCloudVideoView view) { }
    @Implementation protected void stopCameraPreview(boolean clear) { }
    @Implementation protected void switchCamera() { }
    @Implementation protected void stopPusher() { }
    @Implementation protected void pausePusher() { }
    @Implementation protected void resumePusher() { }
    @Implementation protected void setMute(boolean mute) { }
    @Implementation protected void setPushListener(com.tencent.rtmp.ITXLivePushListener listener) { }
    @Implementation protected void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) { }
    @Implementation protected void setBGMNofify(TXLivePusher.OnBGMNotify notify) { }
    @Implementation protected boolean setMirror(boolean enable) { return false; }
    @Implementation protected boolean setZoom(int value) { return false; }
    @Implementation protected boolean setBeautyFilter(int style, int beauty, int white, int ruddy) { return false; }
    @Implementation protected boolean stopBGM() { return false; }
}
