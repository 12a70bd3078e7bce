/*
 * Serializable chat message base that holds direction, content type and delivery status as enums.
 * The nested MsgType enum is separate from the bean MsgType class of string codes. All three
 * fields start null.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

public class MessageBody implements Serializable {
    public enum Direct{
        SEND,RECEIVE
    }

    public enum MsgType{
        TXT,IMAGE,VIDEO
    }

    public enum Status{
        SUCCESS,FAIL,INPROGRESS
    }

    /**
     * Package-private; other classes reach it through getType and setType.
     */
    MsgType msgType;
    public Direct direct;
    public Status status;

    public MsgType getType() {
        return msgType;
    }

    public void setType(MsgType type) {
        this.msgType = type;
    }

    public Direct getDirect() {
        return direct;
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
