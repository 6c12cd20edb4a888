// Stand-in for TUIKit's tuichat (not served here): bean of a custom message with no more specific bean (its data as text).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * A custom message: its data decoded as UTF-8 text, and its description as the summary.
 */
public class CustomMessageBean extends TUIMessageBean {
    private String data;
    private String description;

    public CustomMessageBean() {
    }

    @Override
    public String onGetDisplayString() {
        return description != null && !description.isEmpty() ? description : "[自定义消息]";
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        V2TIMCustomElem elem = v2TIMMessage == null ? null : v2TIMMessage.getCustomElem();
        if (elem == null) {
            return;
        }
        data = elem.getData() == null ? null : new String(elem.getData(), StandardCharsets.UTF_8);
        description = elem.getDescription();
    }

    public String getData() {
        return data;
    }
}
