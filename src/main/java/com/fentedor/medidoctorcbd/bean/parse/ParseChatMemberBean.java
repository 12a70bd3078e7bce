/*
 * Holds a chat group's member list together with several group-level strings and an admin flag. It
 * exposes only plain getters and setters and has no parceling or validation, so every field keeps
 * exactly what was last set.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;

import java.util.List;

public class ParseChatMemberBean {
    /**
     * Starts null, so callers must check it before iterating.
     */
    private List<ChatMemberBean> memberList;
    private String groupName;
    private String groupQr;
    /**
     * Because the field is named isAdmin, its accessors are isAdmin() and setAdmin(boolean); it
     * defaults to false when never set.
     */
    private boolean isAdmin;
    /**
     * Both router strings are stored as given; nothing in this class builds, checks or uses them.
     */
    private String delMemberRouter;
    private String addMemberRouter;
    private String remark;

    public List<ChatMemberBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ChatMemberBean> memberList) {
        this.memberList = memberList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupQr() {
        return groupQr;
    }

    public void setGroupQr(String groupQr) {
        this.groupQr = groupQr;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getDelMemberRouter() {
        return delMemberRouter;
    }

    public void setDelMemberRouter(String delMemberRouter) {
        this.delMemberRouter = delMemberRouter;
    }

    public String getAddMemberRouter() {
        return addMemberRouter;
    }

    public void setAddMemberRouter(String addMemberRouter) {
        this.addMemberRouter = addMemberRouter;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
