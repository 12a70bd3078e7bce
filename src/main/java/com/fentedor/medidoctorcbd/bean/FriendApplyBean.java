/*
 * Holds one friend-application record as nine independent String fields with plain getters and
 * setters, and no validation or logic linking them; every field starts null until set.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization with no declared serialVersionUID, so the stream version is
 * derived from the class shape; adding, removing or renaming a field changes which previously
 * serialized instances can still be read back.
 */
public class FriendApplyBean implements Serializable {
    private String id;
    private String relationShip;// 关系
    private String to;
    /**
     * Stored separately from to; nothing in this class links the two values or checks them against
     * each other.
     */
    private String toId;
    private String toPortrait;// 头像url
    private String toRealname;// 昵称
    private String toPhone; // 手机号
    private String applyWay;// 来源
    private String sessionId;// 会话id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToPortrait() {
        return toPortrait;
    }

    public void setToPortrait(String toPortrait) {
        this.toPortrait = toPortrait;
    }

    public String getToRealname() {
        return toRealname;
    }

    public void setToRealname(String toRealname) {
        this.toRealname = toRealname;
    }

    public String getToPhone() {
        return toPhone;
    }

    public void setToPhone(String toPhone) {
        this.toPhone = toPhone;
    }

    public String getApplyWay() {
        return applyWay;
    }

    public void setApplyWay(String applyWay) {
        this.applyWay = applyWay;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
