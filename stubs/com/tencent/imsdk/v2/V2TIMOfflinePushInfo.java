// Stand-in for the Tencent IM SDK V2 (not served here): offline-push settings of a sent message; there is no push service here.
package com.tencent.imsdk.v2;

/**
 * What a push to an offline receiver would show. The app passes none (null); sendMessage accepts
 * one and pushes nothing, since no push service exists here.
 */
public class V2TIMOfflinePushInfo {
    public V2TIMOfflinePushInfo() {
    }
}
