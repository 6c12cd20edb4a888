// Stand-in for TUIKit's tuicore (not served here): IM login of the TUIKit components, on the in-process IM SDK stand-in.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Logs in and out through V2TIMManager (initSDK comes first) and answers who is logged in. No
 * profile service exists here, so the user's nickname and face URL are empty.
 */
public class TUILogin {
    private static final String TAG = "TUILogin";

    public static void login(String userId, String userSig, V2TIMCallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, callback);
    }

    public static void logout(V2TIMCallback callback) {
        V2TIMManager.getInstance().logout(callback);
    }

    /**
     * Stops the IM SDK (which logs out).
     */
    public static void unInit() {
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * The logged-in user id, or null.
     */
    public static String getUserId() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static String getNickName() {
        return "";
    }

    public static String getFaceUrl() {
        return "";
    }

    /**
     * The application context of this process (TUIKit finds it at start-up by itself), or null
     * before the application exists.
     */
    public static Context getAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            Log.w(TAG, "no application context", e);
            return null;
        }
    }
}
