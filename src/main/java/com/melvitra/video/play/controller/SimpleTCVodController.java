/*
 * Adds a time label, a loading spinner and a replay button over the video, all built in code. A
 * tap on the layer toggles pause and resume through the base class's mVodController, and the
 * replay button calls its onReplay. Callers drive the display through the update methods, and
 * every tap or click is ignored while no controller is set.
 */
package com.melvitra.video.play.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 简单的点播控制层：点击暂停/继续，加载中、重播按钮和播放时间
 */
public class SimpleTCVodController extends TCVodControllerBase {

    private final TextView mTvTime;
    private final ProgressBar mPbLoading;
    private final ImageView mIvReplay;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int mPlayType;

    public SimpleTCVodController(Context context) {
        this(context, null);
    }

    public SimpleTCVodController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTvTime = new TextView(context);
        mTvTime.setTextColor(Color.WHITE);
        mTvTime.setTextSize(12);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the time label to the bottom-right corner.
        timeParams.addRule(ALIGN_PARENT_BOTTOM);
        timeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTvTime, timeParams);

        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        mPbLoading = new ProgressBar(context);
        mPbLoading.setVisibility(GONE);
        addView(mPbLoading, centerParams);

        mIvReplay = new ImageView(context);
        mIvReplay.setImageResource(android.R.drawable.ic_menu_rotate);
        mIvReplay.setVisibility(GONE);
        mIvReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodController != null) {
                    mVodController.onReplay();
                }
            }
        });
        // Copies centerParams, so the spinner and the replay button each have their own centred
        // layout parameters.
        addView(mIvReplay, new LayoutParams(centerParams));

        // 点击画面切换暂停/继续
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodController == null) {
                    return;
                }
                // Toggles on the controller's current state, so a paused video resumes on the next
                // tap.
                if (mVodController.isPlaying()) {
                    mVodController.pause();
                } else {
                    mVodController.resume();
                }
            }
        });
    }

    /**
     * 更新播放类型
     */
    public void updatePlayType(int playType) {
        mPlayType = playType;
    }

    public int getPlayType() {
        return mPlayType;
    }

    /**
     * 更新重播按钮：播放结束时显示
     */
    public void updateReplay(boolean replay) {
        mIvReplay.setVisibility(replay ? VISIBLE : GONE);
    }

    /**
     * 更新加载状态
     */
    public void updateLiveLoadingState(boolean loading) {
        mPbLoading.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * 更新播放进度，单位秒
     */
    public void updateVideoProgress(long current, long duration) {
        // Negative values are clamped to 0, so they show as "00:00".
        if (current < 0) current = 0;
        if (duration < 0) duration = 0;
        mTvTime.setText(formattedTime(current) + "/" + formattedTime(duration));
    }

    private static String formattedTime(long second) {
        // Example: 125 seconds gives "02:05". Minutes are never wrapped into hours, so 3725 gives
        // "62:05", and the digits follow the default locale.
        return String.format(Locale.getDefault(), "%02d:%02d", second / 60, second % 60);
    }
}
