/*
 * Converts pixels to dp and reads the screen's pixel width and height from the context's display
 * metrics.
 */
package com.garvinex.main.mvvm.user.config;

import android.content.Context;

/**
 * Screen size helpers for the one-key login page configs.
 */
public class AppUtils {

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest dp. Example: at density 3, 100 px
        // gives 33.33 + 0.5 = 33.83, which becomes 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
