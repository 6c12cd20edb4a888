/*
 * Static helpers for Android code: converting dip values to pixels, reading the full display
 * metrics, formatting byte counts as readable sizes, matching http or https URLs against a
 * pattern, and limiting calls per key to one an hour. The helpers are independent of each other;
 * only checkCallFrequency keeps state, in a process-wide map of last call times.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Maps each key to the millisecond time of its last allowed call; entries are never removed.
     */
    private static final HashMap<String, Long> lastCallTimes = new HashMap<>();

    public static int dipToPx(Context context, int dipValue) {
        // Without a context there are no display metrics, so the value is returned unscaled.
        if (context == null) {
            return dipValue;
        }

        // The float result is truncated, e.g. 10 dip at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context == null) {
            return metrics;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return metrics;
        }
        // Real metrics describe the whole display rather than only the area available to the app
        // window.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static String formatSize(long size) {
        String suffix = null;
        DecimalFormat format = new DecimalFormat("###.0");
        float value;
        // Integer division picks the largest unit with at least one whole unit; e.g. 1536 gives
        // 1536/1024 = 1, so KB, and 1.5 formatted with "###.0" gives "1.5KB".
        if (size / (1024 * 1024 * 1024) >= 1){
            value = size / (1024f * 1024 * 1024);
            suffix = "GB";
            return format.format(value) + suffix;

        }else if (size / (1024 * 1024) >= 1){
            value = size / (1024f * 1024);
            suffix = "MB";
            return format.format(value) + suffix;
        }else if (size / (1024) >= 1){
            value = size / (1024f);
            suffix = "KB";
            return format.format(value) + suffix;
        }else {
            suffix = "B";
            // Below 1024 bytes the raw count is used, e.g. 512 gives "512B"; negative sizes also
            // land here.
            return size + suffix;
        }

    }

    public static boolean isValidUrl(String url) {
        Pattern urlPattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\\\/])+$");
        return urlPattern.matcher(url).matches();
    }

    /**
     * Allows a call for the given key at most once per hour.
     *
     * @param key identifies the calling interface
     * @return true if the call is allowed and its time was recorded, false otherwise
     */
    public static boolean checkCallFrequency(String key) {

        try {
            long time = System.currentTimeMillis();

            HashMap<String, Long> map = lastCallTimes;
            if (map.containsKey(key)) {
                Long last = map.get(key);
                // A stored null or a call within 3,600,000 ms of the last one is refused; Math.abs
                // also refuses when the clock has moved back by less than an hour.
                if (last == null || Math.abs(time - last) < 3600000) {
                    return false;
                }
            }
            // Only allowed calls record their time, so refused calls don't push the window
            // forward.
            map.put(key, time);

            return true;
        } catch (Throwable e) {
            cn.jpush.android.logger.Logger.error("ComUtil", "check interface call frequency failed, error: " + e.getMessage());
            return false;
        }
    }


}
