/*
 * Plain data holder for one video: its address, start time, duration, cover image, alternate
 * bitrate addresses, key-frame notes and thumbnail sprite info, all public and unvalidated.
 */
package com.melvitra.video.play;

import com.melvitra.video.play.bean.TCPlayImageSpriteInfo;
import com.melvitra.video.play.bean.TCPlayKeyFrameDescInfo;

import java.util.List;

/**
 * SuperPlayer数据实体类
 */
public class SuperPlayerModel {
    public String title;
    public String videoURL;
    public float startTime;//开始时间
    public int duration;
    public List<SuperPlayerUrl> multiVideoURLs;//视频支持的多码率列表
    public String placeholderImage;//封面URL:视频开始播放之前显示的封面
    public List<TCPlayKeyFrameDescInfo> keyFrameDescInfos;//关键帧图文解说信息列表
    public TCPlayImageSpriteInfo imageInfo;

}
