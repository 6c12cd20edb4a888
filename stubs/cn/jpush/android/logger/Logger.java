// Stand-in for the JPush SDK, which is not served here: the SDK-internal logger that the repo's patched cn.jpush.android.util.CommonUtil reports errors to, writing to logcat.
package cn.jpush.android.logger;

import android.util.Log;

/**
 * Internal log of the push SDK.
 */
public class Logger {

    private Logger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
