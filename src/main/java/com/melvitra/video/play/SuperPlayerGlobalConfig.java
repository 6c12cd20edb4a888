/*
 * One shared settings object, created when the class loads; getInstance always returns it.
 * BannerPlayerView reads enableHWAcceleration from it when creating a player.
 */
package com.melvitra.video.play;

import com.tencent.rtmp.TXLiveConstants;

/**
 * 超级播放器全局配置类
 */
public class SuperPlayerGlobalConfig {

    private static final SuperPlayerGlobalConfig sInstance = new SuperPlayerGlobalConfig();

    public static SuperPlayerGlobalConfig getInstance() {
        return sInstance;
    }

    //默认播放器缓存个数
    public int maxCacheItem = 5;
    //是否开启硬件加速
    public boolean enableHWAcceleration = true;
    //视频画面渲染模式
    public int renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
}
