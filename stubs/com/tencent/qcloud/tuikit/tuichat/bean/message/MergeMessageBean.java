// Stand-in for TUIKit's tuichat (not served here): bean of a merged-forward message (a bundle of chat records).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A message that bundles forwarded chat records. The IM stand-in makes no such messages, so there
 * is nothing to read from one.
 */
public class MergeMessageBean extends TUIMessageBean {

    public MergeMessageBean() {
    }

    @Override
    public String onGetDisplayString() {
        return "[聊天记录]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
    }
}
