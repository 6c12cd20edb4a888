// Stand-in for the LiteAV demo module's screen helper, which no library here serves: the screen's width and height in pixels.
package com.tencent.liteav.demo.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the display the context belongs to.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
