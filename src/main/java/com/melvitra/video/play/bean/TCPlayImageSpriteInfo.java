/*
 * Holds a list of thumbnail sprite image addresses and one WebVTT file address.
 */
package com.melvitra.video.play.bean;

import java.util.List;

/**
 * 视频缩略图信息类
 */
public class TCPlayImageSpriteInfo {

    public List<String> imageUrls;
    public String webVttUrl;
}
