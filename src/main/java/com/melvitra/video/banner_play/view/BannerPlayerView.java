package com.melvitra.video.banner_play.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvitra.video.play.SuperPlayerGlobalConfig;
import com.melvitra.video.play.SuperPlayerModel;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A banner video page: a TXCloudVideoView played by a TXVodPlayer, under the cover picture and a
 * play button. The video can float in a small window over the screen (setFloat) while the banner
 * is scrolled away.
 */
public class BannerPlayerView extends FrameLayout implements ITXVodPlayListener {

    protected final TXCloudVideoView mVideoView;
    protected final ImageView mCover;
    protected final ImageView mPlayBtn;
    private TXVodPlayer mVodPlayer;
    private SuperPlayerModel mModel;
    private boolean mFloat = false;
    /** Set by pause(), so resume() and the play button continue the same video. */
    private boolean mPaused = false;

    public BannerPlayerView(Context context) {
        this(context, null);
    }

    public BannerPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCover = new ImageView(context);
        mCover.setScaleType(getCoverScaleType());
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayBtn = new ImageView(context);
        mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
        mPlayBtn.setVisibility(GONE);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(mPlayBtn, new LayoutParams(size, size, Gravity.CENTER));
        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaused) {
                    resume();
                } else if (mModel != null) {
                    playWithMode(mModel);
                }
            }
        });
    }

    /** How the video fills the page (TXLiveConstants.RENDER_MODE_*). */
    protected int getRenderMode() {
        return TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    }

    protected ImageView.ScaleType getCoverScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Shows the model's cover and starts its video from model.startTime. Without a URL only the
     * cover is shown; if the SDK refuses to start, the play button comes back.
     */
    public void playWithMode(SuperPlayerModel model) {
        mModel = model;
        mPaused = false;
        mCover.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(model.placeholderImage)) {
            Glide.with(getContext()).load(model.placeholderImage).into(mCover);
        }
        if (TextUtils.isEmpty(model.videoURL)) {
            release();
            mPlayBtn.setVisibility(GONE);
            return;
        }
        if (mVodPlayer == null) {
            mVodPlayer = new TXVodPlayer(getContext());
            mVodPlayer.setPlayerView(mVideoView);
            mVodPlayer.setRenderMode(getRenderMode());
            mVodPlayer.enableHardwareDecode(SuperPlayerGlobalConfig.getInstance().enableHWAcceleration);
        }
        mVodPlayer.setVodListener(this);
        mVodPlayer.stopPlay(false);
        mVodPlayer.setStartTime(model.startTime);
        mVodPlayer.setAutoPlay(true);
        int result = mVodPlayer.startPlay(model.videoURL);
        mPlayBtn.setVisibility(result == 0 ? GONE : VISIBLE);
    }

    public boolean isPlaying() {
        return mVodPlayer != null && mVodPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mVodPlayer.pause();
            mPaused = true;
            mPlayBtn.setVisibility(VISIBLE);
        }
    }

    /** Continues a video stopped by pause(); otherwise does nothing. */
    public void resume() {
        if (mVodPlayer != null && mPaused) {
            mPaused = false;
            mVodPlayer.resume();
            mPlayBtn.setVisibility(GONE);
        }
    }

    /** Stops the video and frees the player; playWithMode creates a new one. */
    public void release() {
        setFloat(false);
        if (mVodPlayer != null) {
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
        mPaused = false;
    }

    /**
     * true moves the playing video into a small window at the bottom end of the screen's content
     * view; false puts it back into this page. Only a playing video floats.
     */
    public void setFloat(boolean isFloat) {
        if (isFloat == mFloat) {
            return;
        }
        if (isFloat) {
            if (!isPlaying()) {
                return;
            }
            View content = getRootView().findViewById(android.R.id.content);
            if (!(content instanceof ViewGroup)) {
                return;
            }
            int width = content.getWidth() * 2 / 5;
            int height = getWidth() > 0 ? width * getHeight() / getWidth() : width;
            int margin = (int) (12 * getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
            params.setMargins(margin, margin, margin, margin * 6);
            removeView(mVideoView);
            ((ViewGroup) content).addView(mVideoView, params);
        } else {
            ViewParent parent = mVideoView.getParent();
            if (parent instanceof ViewGroup && parent != this) {
                ((ViewGroup) parent).removeView(mVideoView);
                addView(mVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        mFloat = isFloat;
    }

    public boolean isFloat() {
        return mFloat;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME || event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mCover.setVisibility(GONE);
            mPlayBtn.setVisibility(GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            mPaused = false;
            setFloat(false);
            mCover.setVisibility(VISIBLE);
            mPlayBtn.setVisibility(VISIBLE);
        } else if (event < 0) {
            player.stopPlay(true);
            mPaused = false;
            setFloat(false);
            mCover.setVisibility(VISIBLE);
            mPlayBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
