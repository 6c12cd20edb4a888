// Stand-in for the Tencent IM SDK V2 (not served here): one IM message: its element, id, time, sender, receiver and send status.
package com.tencent.imsdk.v2;

import java.util.UUID;

/**
 * A message made by V2TIMMessageManager.createXxxMessage. It gets its id and local time when it is
 * created, and its receiver, send status and send time when it is sent.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    public static final int V2TIM_PRIORITY_NORMAL = 2;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    private final int elemType;
    private final V2TIMElem elem;
    private final String msgID;
    private long timestamp;
    private String sender;
    private String userID;
    private String groupID;
    private boolean peerRead;
    private int status;

    V2TIMMessage(int elemType, V2TIMElem elem, String sender) {
        this.elemType = elemType;
        this.elem = elem;
        this.msgID = UUID.randomUUID().toString();
        this.timestamp = System.currentTimeMillis() / 1000;
        this.sender = sender;
        this.status = V2TIM_MSG_STATUS_SENDING;
    }

    /**
     * Marks the message as sent by sender to a user (receiver) or a group, at the given time in
     * seconds.
     */
    void onSent(String sender, String receiver, String groupID, long timestamp) {
        this.sender = sender;
        this.userID = receiver;
        this.groupID = groupID;
        this.timestamp = timestamp;
        this.status = V2TIM_MSG_STATUS_SEND_SUCC;
    }

    void onSendFailed() {
        this.status = V2TIM_MSG_STATUS_SEND_FAIL;
    }

    public String getMsgID() {
        return msgID;
    }

    /**
     * Creation time, then send time, in seconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * User id of the sender.
     */
    public String getSender() {
        return sender;
    }

    /**
     * The other user of a one-to-one message; null for a group message.
     */
    public String getUserID() {
        return userID;
    }

    /**
     * The group of a group message; null for a one-to-one message.
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * Whether this user has read it: their own messages are read; a received one stays unread, as
     * nothing here marks messages read.
     */
    public boolean isRead() {
        return sender == null || sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /**
     * Whether the receiver has read it; no receipt can come back here, so it stays false.
     */
    public boolean isPeerRead() {
        return peerRead;
    }

    /**
     * One of the V2TIM_MSG_STATUS_ values.
     */
    public int getStatus() {
        return status;
    }

    /**
     * One of the V2TIM_ELEM_TYPE_ values: the type of the first element.
     */
    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null;
    }

    public V2TIMImageElem getImageElem() {
        return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null;
    }
}
