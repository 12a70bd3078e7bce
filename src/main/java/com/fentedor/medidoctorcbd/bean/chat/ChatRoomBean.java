/*
 * Plain holder for chat room details, filled by setters and read through getters, with no logic.
 * It is neither Serializable nor Parcelable, so it cannot be put into an Intent or Bundle
 * directly.
 */
package com.fentedor.medidoctorcbd.bean.chat;

/**
 * Chat room details from the server: group name and type, NIM id, whether the peer is a patient,
 * and the routes of the input-bar actions.
 */
public class ChatRoomBean {

    private String groupName;
    /**
     * groupType is free text kept apart from the group boolean. Nothing here keeps the two
     * consistent.
     */
    private String groupType;
    private String wyyId;
    /**
     * Each route is an opaque string and none is checked here. Any of them stays null until its
     * setter is called.
     */
    private String groupMediaRouter;
    private String groupDocCardRouter;
    private String shelvesRouter;
    private String referralRouter;
    /**
     * Primitive booleans, so an absent value reads as false, which means not a patient and not a
     * group.
     */
    private boolean patient;
    private boolean group;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getWyyId() {
        return wyyId;
    }

    public void setWyyId(String wyyId) {
        this.wyyId = wyyId;
    }

    public String getGroupMediaRouter() {
        return groupMediaRouter;
    }

    public void setGroupMediaRouter(String groupMediaRouter) {
        this.groupMediaRouter = groupMediaRouter;
    }

    public String getGroupDocCardRouter() {
        return groupDocCardRouter;
    }

    public void setGroupDocCardRouter(String groupDocCardRouter) {
        this.groupDocCardRouter = groupDocCardRouter;
    }

    public String getShelvesRouter() {
        return shelvesRouter;
    }

    public void setShelvesRouter(String shelvesRouter) {
        this.shelvesRouter = shelvesRouter;
    }

    public String getReferralRouter() {
        return referralRouter;
    }

    public void setReferralRouter(String referralRouter) {
        this.referralRouter = referralRouter;
    }

    public boolean isPatient() {
        return patient;
    }

    public void setPatient(boolean patient) {
        this.patient = patient;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
