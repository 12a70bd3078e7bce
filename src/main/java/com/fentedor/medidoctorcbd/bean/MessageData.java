/*
 * Holds one old-list message as Serializable fields; type and isRead are ints while isThrough is a
 * String, so each must be tested in its own type.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A message of the old message list. type says what it opens; isRead 0 unread, 1 read; isThrough
 * "0" means it opens nothing.
 */
public class MessageData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int type;
    private String content;
    private String time;
    /**
     * Starts at 0 when not set, which reads as unread.
     */
    private int isRead;
    /**
     * A String, so the test is "0".equals(isThrough); an int 0 or a null value does not match.
     */
    private String isThrough;
    /**
     * abstractId and memberId are stored strings with no link to id; either may be null.
     */
    private String abstractId;
    private String memberId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getIsThrough() {
        return isThrough;
    }

    public void setIsThrough(String isThrough) {
        this.isThrough = isThrough;
    }

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
