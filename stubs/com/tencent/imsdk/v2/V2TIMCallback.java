// Stand-in for the Tencent IM SDK V2 (not served here): result callback of an IM call that returns no value.
package com.tencent.imsdk.v2;

/**
 * Told once whether the call succeeded; called on the main thread.
 */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
