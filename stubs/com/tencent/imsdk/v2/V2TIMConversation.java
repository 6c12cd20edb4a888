// Stand-in for the Tencent IM SDK V2 (not served here): one conversation (with a user or a group) and its last message.
package com.tencent.imsdk.v2;

/**
 * A one-to-one or group conversation of the logged-in user. Its id is "c2c_" plus the user id or
 * "group_" plus the group id. With no profile or group-info service here, the shown name is that
 * user or group id.
 */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final int type;
    private final String userID;
    private final String groupID;
    private V2TIMMessage lastMessage;

    V2TIMConversation(int type, String userID, String groupID) {
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
    }

    static String idOf(int type, String target) {
        return (type == V2TIM_GROUP ? "group_" : "c2c_") + target;
    }

    void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getConversationID() {
        return idOf(type, type == V2TIM_GROUP ? groupID : userID);
    }

    /**
     * V2TIM_C2C or V2TIM_GROUP.
     */
    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return type == V2TIM_GROUP ? groupID : userID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
