/*
 * Holds one user record: the public fields start as empty strings, zero or false, while the invite
 * fields are private, have accessors and start as null or 0.
 */
package com.fentedor.medidoctorcbd.bean;

public class User {
    // id
    public String id = "";
    public String memberId = "";
    // 名字
    public String name = "";
    // 头像
    public String url = "";
    // 年龄
    public String age = "";
    // 性别
    public String gender = "";
    // 地址
    public String address = "";
    // 会员状态
    public int signStatus = 0;

    public String mobile = "";
    public boolean type = false;
    public int activeStatus = 0;
    /**
     * Unlike the public string fields, inviteText and buttonType have no default and start as
     * null, so callers must handle null.
     */
    private int inviteStatus;
    private String inviteText;
    private String buttonType;
    public int reddotStatus;

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getInviteText() {
        return inviteText;
    }

    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }
}
