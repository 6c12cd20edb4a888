/*
 * Holds one key-frame note: a time point in the video and its text.
 */
package com.melvitra.video.play.bean;

/**
 * 视频关键帧图文解说信息类
 */
public class TCPlayKeyFrameDescInfo {

    public float time;
    public String content;
}
