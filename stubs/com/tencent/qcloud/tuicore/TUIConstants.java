// Stand-in for TUIKit's tuicore (not served here): names shared by the TUIKit components (keys of the chat page's start bundle).
package com.tencent.qcloud.tuicore;

public final class TUIConstants {
    private TUIConstants() {
    }

    /**
     * Keys of the bundle that opens a chat page.
     */
    public static final class TUIChat {
        public static final String CHAT_ID = "chatId";
        public static final String CHAT_NAME = "chatName";
        /** 1: one-to-one chat, 2: group chat. */
        public static final String CHAT_TYPE = "chatType";

        private TUIChat() {
        }
    }
}
