/*
 * Pairs a display title with the address of one bitrate version of a video.
 */
package com.melvitra.video.play;

/**
 * 视频码率地址类
 */
public class SuperPlayerUrl {

    public String title;
    public String url;

    public SuperPlayerUrl(String title, String url) {
        this.title = title;
        this.url = url;
    }

}
