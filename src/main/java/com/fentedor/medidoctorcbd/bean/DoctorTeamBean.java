/*
 * Holds one row of the doctor team and home lists as plain fields with getters and setters,
 * Serializable with a fixed version id. No method derives or checks anything: each getter returns
 * the stored value and each setter replaces it, so unset strings stay null, unReadNum stays 0 and
 * the flags stay false. Rows for a doctor, the assistant or the more tile differ only in which
 * fields are filled and which flag is set.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor (or the assistant, or a "more" tile) in team and home lists, with the last chat message,
 * unread count and the order to chat about. Old screens also use it as a group (tag, type, list).
 */
public class DoctorTeamBean implements Serializable {
    /**
     * Fixed so adding fields does not change the serialized class version; a renamed field still
     * loses its value when older serialized data is read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and memberId are separate values; nothing here ties one to the other.
     */
    private String id;
    private String memberId;
    private String realname;
    private String portrait;
    private String phone;
    private String identity;
    private String titleType;
    private String departmentName;
    private String introduce;
    private String chatMessage;
    private String lastChatTime;
    /**
     * An int, so it reads 0 both for no unread messages and when it was never set.
     */
    private int unReadNum;
    /**
     * The order the chat is about; null until setOrderId is called.
     */
    private String orderId;
    private String router;
    /**
     * assistant, star, inService and more are independent booleans; nothing stops more than one
     * being true, so readers decide the order in which they test them.
     */
    private boolean assistant;
    private boolean star;
    private boolean inService;
    private boolean more;  // the "more" tile at the end of a list
    private String bussTitle;
    private String bussLink;
    /**
     * tag, type and list serve the group use; type is an int and starts at 0 when not set.
     */
    private String tag;
    private int type;
    /**
     * Holds DoctorBean items, not DoctorTeamBean, so a group's members are a different type from
     * the row itself.
     */
    private List<DoctorBean> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(String lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public boolean isInService() {
        return inService;
    }

    public void setInService(boolean inService) {
        this.inService = inService;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getBussTitle() {
        return bussTitle;
    }

    public void setBussTitle(String bussTitle) {
        this.bussTitle = bussTitle;
    }

    public String getBussLink() {
        return bussLink;
    }

    public void setBussLink(String bussLink) {
        this.bussLink = bussLink;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy; changes made through it show up in this bean.
     */
    public List<DoctorBean> getList() {
        return list;
    }

    /**
     * Stores the reference given, so later changes to the caller's list are seen here; null is
     * accepted.
     */
    public void setList(List<DoctorBean> list) {
        this.list = list;
    }
}
