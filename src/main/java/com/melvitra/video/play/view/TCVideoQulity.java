/*
 * One playable quality option: its position, names and stream address.
 */
package com.melvitra.video.play.view;

/**
 * 清晰度
 */
public class TCVideoQulity {

    public int index;
    public String name;
    public String title;
    public String url;
}
