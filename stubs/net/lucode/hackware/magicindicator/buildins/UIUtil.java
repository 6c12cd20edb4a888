// Stand-in for MagicIndicator, which is not served here: its unit helper, dp to pixels.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Unit conversions for building indicators.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /** dp to pixels at the screen's density, rounded; e.g. 2dp at density 3 is 6. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
