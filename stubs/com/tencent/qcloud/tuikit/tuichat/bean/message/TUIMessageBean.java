// Stand-in for TUIKit's tuichat (not served here): base of the chat's message beans: the wrapped IM message, its common attributes, and the app's temp* fields.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A chat message as the chat pages use it. Setting the IM message copies its id, time (seconds),
 * sender, read receipt and status, then lets the subclass read its element (onProcessMessage).
 * The temp* fields carry what the app's server history adds (upload result, server time, sender's
 * name and avatar, side, server message id).
 */
public abstract class TUIMessageBean {
    public static final int MSG_STATUS_SENDING = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
    public static final int MSG_STATUS_SEND_SUCCESS = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    public static final int MSG_STATUS_SEND_FAIL = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;

    private V2TIMMessage v2TIMMessage;
    private String id;
    private long messageTime;
    private String senderUserId;
    private boolean peerRead;
    private int status;

    private String tempUploadExtra;
    private long tempMsgTime;
    private String tempNickName;
    private String tempAvatar;
    private String tempIsSelf;
    private int tempServerMsgId;

    /**
     * Text that stands for the message in lists and summaries.
     */
    public abstract String onGetDisplayString();

    /**
     * Reads the message's element into the bean's own fields.
     */
    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
        if (v2TIMMessage == null) {
            return;
        }
        id = v2TIMMessage.getMsgID();
        messageTime = v2TIMMessage.getTimestamp();
        senderUserId = v2TIMMessage.getSender();
        peerRead = v2TIMMessage.isPeerRead();
        status = v2TIMMessage.getStatus();
        onProcessMessage(v2TIMMessage);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Time of the message in seconds.
     */
    public long getMessageTime() {
        return messageTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    /**
     * One of the MSG_STATUS_ values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The customer this message is with: the peer user of a one-to-one message. */
    public String getTempCustomerUserId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getUserID();
    }

    public String getTempUploadExtra() {
        return tempUploadExtra;
    }

    public void setTempUploadExtra(String tempUploadExtra) {
        this.tempUploadExtra = tempUploadExtra;
    }

    public long getTempMsgTime() {
        return tempMsgTime;
    }

    public void setTempMsgTime(long tempMsgTime) {
        this.tempMsgTime = tempMsgTime;
    }

    public String getTempNickName() {
        return tempNickName;
    }

    public void setTempNickName(String tempNickName) {
        this.tempNickName = tempNickName;
    }

    public String getTempAvatar() {
        return tempAvatar;
    }

    public void setTempAvatar(String tempAvatar) {
        this.tempAvatar = tempAvatar;
    }

    public String getTempIsSelf() {
        return tempIsSelf;
    }

    public void setTempIsSelf(String tempIsSelf) {
        this.tempIsSelf = tempIsSelf;
    }

    public int getTempServerMsgId() {
        return tempServerMsgId;
    }

    public void setTempServerMsgId(int tempServerMsgId) {
        this.tempServerMsgId = tempServerMsgId;
    }
}
