// Stand-in for TUIKit's tuichat (not served here): builds chat message beans around new IM messages.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import java.nio.charset.StandardCharsets;

/**
 * Each method creates the IM message through V2TIMManager.getMessageManager() and wraps it in its
 * bean; the message is not sent.
 */
public class ChatMessageBuilder {

    public static TextMessageBean buildTextMessage(String text) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        TextMessageBean bean = new TextMessageBean();
        bean.setV2TIMMessage(message);
        return bean;
    }

    /**
     * An image message (an ImageMessageBean) of the image at imagePath, a local path or a URL.
     */
    public static TUIMessageBean buildImageMessage(String imagePath) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        ImageMessageBean bean = new ImageMessageBean();
        bean.setV2TIMMessage(message);
        return bean;
    }

    /**
     * A custom message (a CustomMessageBean) whose element holds data as UTF-8 bytes, the
     * description (its summary) and the extension bytes.
     */
    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        V2TIMMessage message = V2TIMManager.getMessageManager()
                .createCustomMessage(data == null ? null : data.getBytes(StandardCharsets.UTF_8));
        V2TIMCustomElem elem = message.getCustomElem();
        elem.setDescription(description);
        elem.setExtension(extension);
        CustomMessageBean bean = new CustomMessageBean();
        bean.setV2TIMMessage(message);
        return bean;
    }
}
