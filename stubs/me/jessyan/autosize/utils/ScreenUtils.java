// Stand-in for AndroidAutoSize, which is not served here: its screen helper, reading the status bar height from the system resources.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

/**
 * Screen measures that need no Context.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /** Height of the status bar in pixels, from the system's status_bar_height dimension; 0 if it has none. */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }
}
