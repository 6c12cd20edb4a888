/*
 * Thin wrapper over android.util.Log that drops every message while the static isDebug flag is
 * false. Overloads without a tag use the fixed TAG.
 */
package com.garvinex.mvvmlib.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "com.garvinex.meedare";
    /**
     * Nothing in this class sets it, so as shown every method returns without logging and without
     * calling toString.
     */
    private static boolean isDebug = false;//线上版本关闭log日志

    public static void e(String tag, Object o) {
        if (isDebug) {
            // When isDebug is true, o must be non-null because toString is called on it.
            Log.e(tag, o.toString());
        }

    }

    public static void e(Object o) {
        LogUtil.e(TAG, o);
    }

    public static void w(String tag, Object o) {
        if (isDebug) {
            Log.w(tag, o.toString());
        }
    }

    public static void w(Object o) {
        LogUtil.w(TAG, o);
    }

    public static void d(String msg) {
        if (isDebug) Log.w(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, msg);
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

}
