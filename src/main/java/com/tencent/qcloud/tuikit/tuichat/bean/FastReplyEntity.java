package com.tencent.qcloud.tuikit.tuichat.bean;

/**
 * One quick reply of the chat. isDefault 1 marks a built-in reply that cannot be deleted; checked
 * is the selection in the delete mode of the list. Two replies are equal when their ids are, so an
 * edited reply finds its row in the loaded list.
 */
public class FastReplyEntity {

    private int id;
    private String replyMsg;
    private int isDefault;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg(String replyMsg) {
        this.replyMsg = replyMsg;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FastReplyEntity && ((FastReplyEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
