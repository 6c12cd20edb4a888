// Stand-in for the JPush SDK, which is not served here: the SDK's log helper, writing to logcat.
package cn.jpush.android.helper;

import android.util.Log;

/**
 * Log helper of the push SDK.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
