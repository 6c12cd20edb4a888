/*
 * Plain video settings: two live flags that default to false, a video address, and bizid, streamid
 * and appid values.
 */
package com.melvitra.video.play.bean;

/**
 * 视频配置
 */
public class TCVideoConfig {
    public boolean isLive = false;
    public boolean isNormalLive = false;
    public String videoURL;
    public String bizid;
    public String streamid;
    public int appid;
}
