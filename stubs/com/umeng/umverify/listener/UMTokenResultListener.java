// Stand-in for the Umeng U-Verify SDK, which is not served here: the listener that receives one-key login results as JSON.
package com.umeng.umverify.listener;

/**
 * Receives the outcome of a token request; each call carries a JSON result with the SDK's
 * {@code code} and {@code msg} fields (and the {@code token} on success).
 */
public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
