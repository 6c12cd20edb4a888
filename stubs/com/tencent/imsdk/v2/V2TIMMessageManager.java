// Stand-in for the Tencent IM SDK V2 (not served here): creates messages, sends them through the in-process IM service, and holds the incoming-message listeners.
package com.tencent.imsdk.v2;

/**
 * Reached through V2TIMManager.getMessageManager().
 */
public class V2TIMMessageManager {

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, elem, V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * An image message of the image at imagePath.
     */
    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath),
                V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, elem, V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * Sends message to the user receiver (one-to-one) or, when groupID is given, to that group.
     * The callback gets the message, now with its send time, receiver and sent status; it reaches
     * the incoming-message listeners too when it is addressed to the logged-in user or to a group
     * this user joined, as the server would deliver it. Unless onlineUserOnly is set, the message
     * becomes the last message of its conversation. Errors: 6013 before initSDK, 6014 when no user
     * is logged in, 6017 with no message or neither receiver nor group. Returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        return V2TIMManager.getInstance().sendMessage(message, receiver, groupID, onlineUserOnly, callback);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().addAdvancedMsgListener(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().removeAdvancedMsgListener(listener);
    }
}
