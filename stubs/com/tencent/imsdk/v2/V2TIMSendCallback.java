// Stand-in for the Tencent IM SDK V2 (not served here): callback of a message send, with upload progress.
package com.tencent.imsdk.v2;

/**
 * onSuccess gets the sent message; onProgress reports the upload of media content in percent.
 */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
