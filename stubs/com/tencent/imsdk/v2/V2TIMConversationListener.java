// Stand-in for the Tencent IM SDK V2 (not served here): listener of the conversation list, registered on V2TIMConversationManager.
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Called on the main thread when a message opens a conversation or changes one.
 */
public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
