// Stand-in for the Tencent IM SDK V2 (not served here): result callback of an IM call that returns a value.
package com.tencent.imsdk.v2;

/**
 * Told once with the call's value or its error; called on the main thread.
 */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
