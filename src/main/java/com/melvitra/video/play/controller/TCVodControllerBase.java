/*
 * Base view for the player's control panels, a RelativeLayout built from XML attributes that holds
 * one VodController. Panels use it to ask for play-mode changes, pausing and resuming, seeking,
 * quality, speed, mirroring, hardware acceleration, floating-window moves, snapshots and replay,
 * and to read duration, position and playing state. The field is null until setVodController is
 * called.
 */
package com.melvitra.video.play.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melvitra.video.play.view.TCVideoQulity;

/**
 * 播放控制组件的基类：持有播放器的回调
 */
public abstract class TCVodControllerBase extends RelativeLayout {

    protected VodController mVodController;

    public TCVodControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVodController(VodController vodController) {
        mVodController = vodController;
    }

    /**
     * 播放控制回调，由播放器实现
     */
    public interface VodController {

        void onRequestPlayMode(int requestPlayMode);

        void onBackPress(int playMode);

        void resume();

        void pause();

        float getDuration();

        float getCurrentPlaybackTime();

        void seekTo(int position);

        boolean isPlaying();

        void onSnapshot();

        void onQualitySelect(TCVideoQulity quality);

        void onSpeedChange(float speedLevel);

        void onMirrorChange(boolean isMirror);

        void onHWAcceleration(boolean isAccelerate);

        void onFloatUpdate(int px, int py);

        void onReplay();
    }
}
