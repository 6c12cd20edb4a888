/*
 * Video-on-demand player view that stacks a TXCloudVideoView render surface, a
 * SimpleTCVodController overlay, a cover image, a play button and a progress bar, all inflated
 * from one layout. The caller passes a SuperPlayerModel to setPlayUrl, which loads the cover.
 * playWithMode then stops any current playback and starts the model's URL on the one TXVodPlayer
 * built during construction. Player events return through onPlayEvent, which drives the
 * controller's loading, replay and progress state and the progress bar. The controller reaches the
 * player through the mVodController callback, and the isPause flag decides whether a play-button
 * click resumes or restarts.
 */
package com.melvitra.video.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melvitra.video.R;
import com.melvitra.video.play.controller.SimpleTCVodController;
import com.melvitra.video.play.controller.TCVodControllerBase;
import com.melvitra.video.play.view.TCVideoQulity;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.util.HashMap;

import lombok.SneakyThrows;

public class SimplePlayerView extends RelativeLayout implements ITXVodPlayListener {
    private static final String TAG = "SimplePlayerView";
    private ImageView cover;
    private ImageView playBtn;
    private ProgressBar progressBar;

    private Context mContext;
    /**
     * Set true by pause() and by the controller's pause callback; the play button reads it to
     * choose between resuming in place and a full restart through playWithMode.
     */
    private boolean isPause = false;
    //第一层：视频渲染的view（TXCloudVideoView）
    private TXCloudVideoView mTXCloudVideoView;
    //第二层：视频控制的view
    private SimpleTCVodController simpleController;
    //视频的播放
    private TXVodPlayer mVodPlayer;
    /**
     * Model last passed to setPlayUrl; while it is null, playWithMode only shows the address-error
     * toast.
     */
    private SuperPlayerModel mPlayerModel;

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 方法说明：初始化视图
     */
    private void initView(Context context) {
        mContext = context;
        setBackgroundColor(Color.BLACK);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below find them through the returned root.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.simple_vod_player_view, this);
        mTXCloudVideoView = (TXCloudVideoView) mRootView.findViewById(R.id.cloud_video_view);
        simpleController = mRootView.findViewById(R.id.simple_controller);
        cover = mRootView.findViewById(R.id.cover);
        playBtn = mRootView.findViewById(R.id.playBtn);
        progressBar = mRootView.findViewById(R.id.progressBar);
        playBtn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A paused player is resumed where it stopped; otherwise the model's URL
                        // is played again from its start time.
                        if (isPause) {
                            mVodPlayer.resume();
                            playBtn.setVisibility(GONE);
                        } else {
                            playWithMode();
                        }
                    }
                }
        );
        // The controller gets its callback before the player exists, so several callbacks check
        // mVodPlayer for null.
        simpleController.setVodController(mVodController);
        // 初始化播放器
        initVodPlayer(context);
    }

    /**
     * Callback the overlay controller uses for play, pause, seek, timing and replay; the mode,
     * quality, speed, mirror, snapshot, float and hardware-decoding hooks do nothing in this view.
     */
    private TCVodControllerBase.VodController mVodController = new TCVodControllerBase.VodController() {
        @Override
        public void onRequestPlayMode(int requestPlayMode) {


        }

        @Override
        public void onBackPress(int playMode) {

        }

        @Override
        public void resume() {
            if (mVodPlayer != null) {
                mVodPlayer.resume();
            }
            // Resuming means playback has not ended, so the replay state is cleared.
            simpleController.updateReplay(false);
            playBtn.setVisibility(GONE);
            isPause = false;
        }

        @Override
        public void pause() {
            if (mVodPlayer != null) {
                mVodPlayer.pause();
            }
            isPause = true;
            playBtn.setVisibility(VISIBLE);
        }

        @Override
        public float getDuration() {
            return mVodPlayer.getDuration();
        }

        @Override
        public float getCurrentPlaybackTime() {
            return mVodPlayer.getCurrentPlaybackTime();
        }

        @Override
        public void seekTo(int position) {
            if (mVodPlayer != null) {
                mVodPlayer.seek(position);
            }
            progressBar.setProgress(position);
        }

        @Override
        public boolean isPlaying() {
            if (mVodPlayer == null)
                return false;
            return mVodPlayer.isPlaying();
        }

        @Override
        public void onSnapshot() {

        }

        @Override
        public void onQualitySelect(TCVideoQulity quality) {
            // 切换清晰度

        }

        @Override
        public void onSpeedChange(float speedLevel) {
            // 更改播放速率
        }

        @Override
        public void onMirrorChange(boolean isMirror) {
            //镜像切换
        }

        @Override
        public void onHWAcceleration(boolean isAccelerate) {


        }

        @Override
        public void onFloatUpdate(int px, int py) {
        }

        @Override
        public void onReplay() {
            // Replays only when the current model has a URL; playWithMode restarts from the
            // model's start time, and the replay state is then cleared.
            if (!TextUtils.isEmpty(mPlayerModel.videoURL)) {
                playWithMode();
                simpleController.updateReplay(false);
            }
        }
    };

    /**
     * 方法说明：initVodPlayer init vod player
     */
    private void initVodPlayer(Context context) {
        // The guard keeps the existing player and its settings if this is called a second time.
        if (mVodPlayer != null) {
            return;
        }

        mVodPlayer = new TXVodPlayer(context);
        // 设置播放view
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        // 读取配置信息
        SuperPlayerGlobalConfig config = SuperPlayerGlobalConfig.getInstance();
        TXVodPlayConfig mVodPlayConfig = new TXVodPlayConfig();
        // Cached data goes to a txcache folder under the external storage root;
        // config.maxCacheItem caps how many items are kept.
        mVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mVodPlayConfig.setMaxCacheItems(config.maxCacheItem);
        mVodPlayer.setConfig(mVodPlayConfig);
        mVodPlayer.setRenderMode(config.renderMode);
        // stopPlay clears this listener and playWithURL sets it again before each start.
        mVodPlayer.setVodListener(this);
        mVodPlayer.enableHardwareDecode(config.enableHWAcceleration);
    }

    /**
     * 设置播放信息并加载封面
     *
     * @param superPlayerModel 播放信息
     */
    @SneakyThrows
    public void setPlayUrl(SuperPlayerModel superPlayerModel) {
        // Stored before the cover load so the background frame task can compare against it.
        mPlayerModel = superPlayerModel;
        // A placeholder image takes precedence; a frame is pulled from the video only when there
        // is none, and with neither value the cover is left unchanged.
        if (!TextUtils.isEmpty(superPlayerModel.placeholderImage)) {
            Glide.with(mContext).load(superPlayerModel.placeholderImage).into(cover);
        } else if (!TextUtils.isEmpty(superPlayerModel.videoURL)) {
            // 没有封面时取视频帧作为封面
            // The video is fetched on a worker thread, not the UI thread; its frame is shown only
            // while this model is still the one set.
            new Thread(() -> {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // A bad URL's IllegalArgumentException is only logged. The retriever is
                    // always released in finally.
                    try {
                        // The URL is set as the source together with an empty header map.
                        media.setDataSource(superPlayerModel.videoURL, new HashMap<String, String>());
                        Bitmap frame = media.getFrameAtTime();
                        // post hands the Glide call to the UI thread, because the cover view must
                        // not be touched from this worker thread.
                        post(() -> {
                            if (mPlayerModel == superPlayerModel) {
                                Glide.with(mContext).load(frame).into(cover);
                            }
                        });
                    } finally {
                        media.release();
                    }
                } catch (IllegalArgumentException | IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /**
     * 方法说明：playWithMode 播放视频
     */
    public void playWithMode() {
        // Order matters: the cover is hidden and the old playback is stopped, which also detaches
        // the listener, before the new URL starts.
        cover.setVisibility(GONE);
        stopPlay();
        if (mPlayerModel != null && !TextUtils.isEmpty(mPlayerModel.videoURL)) {
            playWithURL();
            simpleController.updatePlayType(SuperPlayerConst.PLAYTYPE_VOD);
            // Resets the controller's displayed progress to zero seconds of zero.
            simpleController.updateVideoProgress(0, 0);
        } else {
            Toast.makeText(mContext, "播放地址错误", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 按地址播放视频
     */
    private void playWithURL() {
        String videoURL = mPlayerModel.videoURL;
        if (mVodPlayer != null) {
            //设置视频的开始播放时间
            mVodPlayer.setStartTime(mPlayerModel.startTime);
            //自动播放
            mVodPlayer.setAutoPlay(true);
            //添加视频监听
            mVodPlayer.setVodListener(this);
            // With auto-play on, startPlay begins playback without a separate resume call.
            mVodPlayer.startPlay(videoURL);

            playBtn.setVisibility(GONE);
        }
    }

    public void pause() {
        // Acts only while the player is playing, so a second call leaves isPause and the button
        // unchanged; mVodPlayer must be non-null here.
        if (mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
            playBtn.setVisibility(VISIBLE);
            isPause = true;
        }
    }

    /**
     * 停止播放音视频
     */
    private void stopPlay() {
        if (mVodPlayer != null) {
            // Detaching the listener first keeps events from the stopped session out of
            // onPlayEvent.
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(false);
        }
    }


    /**
     * 方法说明：onPlayEvent 点播事件通知
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // 2005：播放进度事件，不记录日志
        if (event != TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            String playEventLog = "TXVodPlayer onPlayEvent event: " + event + ", " + param.getString(TXLiveConstants.EVT_DESCRIPTION);
            TXCLog.d(TAG, playEventLog);
        }

        if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            simpleController.updateLiveLoadingState(false);
            simpleController.updateReplay(false);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // 播放结束，显示重播按钮
            simpleController.updateReplay(true);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Both values arrive in milliseconds; the controller receives whole seconds,
            // truncated.
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
            simpleController.updateVideoProgress(progress / 1000, duration / 1000);
            // A duration under one second becomes zero after integer division, so the bar update
            // is skipped to avoid dividing by zero.
            if (duration / 1000 > 0) {
                // progress/10 divided by the duration in seconds gives a percentage: at 30000 ms
                // of 120000 ms, 3000 / 120 = 25.
                progressBar.setProgress(progress / 10 / (duration / 1000));
            }
        }
        //错误事件
        if (event < 0) {
            // 停止播放
            mVodPlayer.stopPlay(true);
            Toast.makeText(mContext, param.getString(TXLiveConstants.EVT_DESCRIPTION), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * 方法说明：release 释放播放器资源，回收内存
     */
    public void release() {
        // Stops playback, then drops the player, render view and controller; any method that reads
        // these fields afterwards finds null.
        stopPlay();
        simpleController = null;
        mTXCloudVideoView = null;
        mVodPlayer = null;
    }

}
