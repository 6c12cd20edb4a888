// Stand-in for TUIKit's tuichat (not served here): bean of a text message.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

public class TextMessageBean extends TUIMessageBean {
    private String text;

    public TextMessageBean() {
    }

    @Override
    public String onGetDisplayString() {
        return text == null ? "" : text;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        V2TIMTextElem elem = v2TIMMessage == null ? null : v2TIMMessage.getTextElem();
        text = elem == null ? null : elem.getText();
    }

    public String getText() {
        return text;
    }
}
