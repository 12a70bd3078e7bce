/*
 * Holds one patient entry, mostly as public fields accessed directly, with three private fields
 * reached through getters and setters.
 */
package com.fentedor.medidoctorcbd.bean;

public class OldPatientBean {
    /**
     * String fields start as empty strings and int fields as 0, so unset values read as "" or 0
     * rather than null.
     */
    public String id = "";
    public String memberId = "";
    public String name = "";
    public String url = "";
    public String age = "";
    public String gender = "";
    public String address = "";
    public int signStatus = 0;
    public int reddotStatus;
    public String mobile = "";
    public boolean type = false;
    /**
     * Unlike the public fields, these three have no initialiser, so inviteText and buttonType
     * start null.
     */
    private int inviteStatus;
    private String inviteText;
    private String buttonType;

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

    public int activeStatus = 0;
}
