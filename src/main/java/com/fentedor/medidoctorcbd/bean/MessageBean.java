package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A conversation of the specialist message list: the other party, the latest message and how
 * many are unread.
 */
public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String toUser;  // member id of the other party
    private String toUserName;
    private String portrait;
    private String content;  // latest message
    private String created;  // time of the latest message
    private int unReadNum;  // messages not read yet

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
