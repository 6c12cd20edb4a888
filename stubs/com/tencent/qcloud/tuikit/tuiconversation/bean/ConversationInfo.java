// Stand-in for TUIKit's tuiconversation (not served here): one row of the conversation list, as the app's chat server sends it (read by Gson).
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import java.util.List;

/**
 * The list fields (conversationId, id, title, iconUrlList, unRead) and the fields of the app's
 * chat server (customerUserId, nickName, headImgUrl, serverUnRead) that the app copies onto them.
 */
public class ConversationInfo {
    private String conversationId;
    private String id;
    private String title;
    private List<String> iconUrlList;
    private int unRead;

    private String customerUserId;
    private String nickName;
    private String headImgUrl;
    private int serverUnRead;

    public ConversationInfo() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * The other party's id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Avatar URLs of the conversation.
     */
    public List<String> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<String> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getServerUnRead() {
        return serverUnRead;
    }

    public void setServerUnRead(int serverUnRead) {
        this.serverUnRead = serverUnRead;
    }
}
