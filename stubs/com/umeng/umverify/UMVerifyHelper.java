// Stand-in for the Umeng U-Verify SDK, which is not served here: one-key login, which is unavailable without the carriers' gateway and reports so through the token-failed callback in the SDK's result-code JSON.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of one-key login, one per process. A token request never opens an auth page here:
 * the auth listener's {@link UMTokenResultListener#onTokenFailed} gets, on the main thread,
 * {@code {"code":"600002","msg":...}}, the SDK's code for an auth page that could not be opened.
 */
public class UMVerifyHelper {
    /** The SDK's result code: the auth page could not be opened. */
    private static final String CODE_START_AUTH_PAGE_FAIL = "600002";
    /** Shown to the user by callers that display the failure message: "one-key login is not available". */
    private static final String MSG_UNAVAILABLE = "一键登录不可用";

    private static UMVerifyHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener authListener;

    private UMVerifyHelper() {
    }

    /** The process's helper; a non-null listener becomes its auth listener. */
    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        if (listener != null) {
            instance.setAuthListener(listener);
        }
        return instance;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        authListener = listener;
    }

    /** No auth page opens, so there are no control clicks to report. */
    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    /** No auth page opens, so its look is not kept. */
    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    /** No views are ever registered for the auth page: nothing to remove. */
    public void removeAuthRegisterXmlConfig() {
    }

    /** No views are ever registered for the auth page: nothing to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    /** No pre-login is ever started: nothing to release. */
    public void releasePreLoginResultListener() {
    }

    /**
     * Requests a login token by opening the auth page. With no carrier gateway here the page cannot
     * open: the auth listener set at this moment is told so through onTokenFailed.
     */
    public void getLoginToken(Context context, int timeout) {
        final UMTokenResultListener listener = authListener;
        if (listener == null) {
            return;
        }
        final String ret = failure(CODE_START_AUTH_PAGE_FAIL, MSG_UNAVAILABLE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(ret);
            }
        });
    }

    /** Closes the auth page; none is ever open here. */
    public void quitLoginPage() {
    }

    private static String failure(String code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
