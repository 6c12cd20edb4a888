// Stand-in for the Tencent IM SDK V2 (not served here): the logged-in user's conversation list, kept in memory from the messages sent and received.
package com.tencent.imsdk.v2;

/**
 * Reached through V2TIMManager.getConversationManager(). The list holds one conversation per user
 * or group that the logged-in user sent a message to, or got one from, in this process.
 */
public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /**
     * Hands back up to count conversations starting at nextSeq (0 for the first page), newest last
     * message first; fails with 6014 when no user is logged in.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.getInstance().getConversationList(nextSeq, count, callback);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().addConversationListener(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().removeConversationListener(listener);
    }
}
