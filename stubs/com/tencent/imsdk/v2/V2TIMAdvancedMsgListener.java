// Stand-in for the Tencent IM SDK V2 (not served here): listener of incoming messages, registered on V2TIMMessageManager.
package com.tencent.imsdk.v2;

/**
 * Called on the main thread for each message that reaches the logged-in user.
 */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
