// Stand-in for AndroidPicker's ScreenUtils (the library is not served here): screen measurements read from the display metrics.
package cn.qqtheme.framework.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width of the screen in pixels. */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
