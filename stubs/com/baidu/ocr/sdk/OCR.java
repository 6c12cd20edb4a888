// Stand-in for the Baidu OCR SDK, which is not served here: the SDK entry point, whose token init reports a network error through onError since no Baidu key server can be reached, so it never holds a token or licence.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.SDKError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.io.IOException;

/**
 * Process-wide OCR client; one instance per process, like the SDK's.
 */
public class OCR {
    private static volatile OCR instance;

    private OCR() {
    }

    public static OCR getInstance(Context ctx) {
        if (instance == null) {
            synchronized (OCR.class) {
                if (instance == null) {
                    instance = new OCR();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches an access token for the API key pair. The token server cannot be reached from here,
     * so the listener gets the SDK's network-request error, with the failure as its cause.
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        IOException cause = new IOException("Baidu OCR token server is not reachable: no network client in this build");
        listener.onError(new SDKError(SDKError.ErrorCode.NETWORK_REQUEST_ERROR, "Network error", cause));
    }

    /** The access token of a successful init: null, since no init can succeed here. */
    public AccessToken getAccessToken() {
        return null;
    }

    /** The licence of the native recogniser, which comes with a token: null, as there is none here. */
    public String getLicense() {
        return null;
    }
}
