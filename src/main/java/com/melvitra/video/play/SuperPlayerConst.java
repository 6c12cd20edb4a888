/*
 * Integer constants for play modes, play states, the video type and screen orientation; the same
 * values repeat across groups, so a value has meaning only within its group.
 */
package com.melvitra.video.play;

public class SuperPlayerConst {


    //窗口显示
    public static final int PLAYMODE_WINDOW = 1;
    //全屏显示
    public static final int PLAYMODE_FULLSCREEN = 2;
    //悬浮框显示
    public static final int PLAYMODE_FLOAT = 3;
    //横幅显示
    public static final int PLAYMODE_BANNER = 4;
    //播放器状态：播放
    public static final int PLAYSTATE_PLAY = 1;
    //播放器状态：暂停
    public static final int PLAYSTATE_PAUSE = 2;
    //视频类型：点播
    public static final int PLAYTYPE_VOD = 1;
    //屏幕显示：横屏
    public static final int ORIENTATION_LANDSCAPE = 1;
    //屏幕显示：竖屏
    public static final int ORIENTATION_PORTRAIT = 2;

}
