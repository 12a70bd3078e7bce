/*
 * Holds one conversation row as plain getters and setters and moves it between Android components
 * as a Parcelable. writeToParcel writes seven strings, two ints and a byte, and the Parcel
 * constructor, reached through CREATOR, must read them back in exactly that order, because a
 * parcel carries no field names. Any field added to the class needs a matching write and read at
 * the same position in both methods.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation in the assistant / specialist message list: the other party, the latest message
 * and its unread count.
 */
public class AssistantMessageBean implements Parcelable {
    private String toUser;  // member id of the other party
    private String toUserName;
    private String portrait;
    private String title;
    private String titleColor;  // RRGGBB, without '#'
    private String content;
    private String created;
    private int unReadNum;
    private int userType;  // 1 patient
    private boolean inServe;

    public AssistantMessageBean() {
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isInServe() {
        return inServe;
    }

    public void setInServe(boolean inServe) {
        this.inServe = inServe;
    }

    /**
     * Mirrors writeToParcel: the seven strings come first, then unReadNum and userType, then the
     * inServe byte. A null string written by writeString comes back as null from readString, so
     * unset text fields survive the round trip.
     */
    protected AssistantMessageBean(Parcel in) {
        this.toUser = in.readString();
        this.toUserName = in.readString();
        this.portrait = in.readString();
        this.title = in.readString();
        this.titleColor = in.readString();
        this.content = in.readString();
        this.created = in.readString();
        this.unReadNum = in.readInt();
        this.userType = in.readInt();
        // inServe travels as a single byte. Any non-zero value reads back as true, which matches
        // the 1 or 0 that writeToParcel writes.
        this.inServe = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toUser);
        dest.writeString(this.toUserName);
        dest.writeString(this.portrait);
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeString(this.content);
        dest.writeString(this.created);
        dest.writeInt(this.unReadNum);
        dest.writeInt(this.userType);
        dest.writeByte(this.inServe ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a parcel; newArray
     * lets it allocate typed arrays of conversations.
     */
    public static final Parcelable.Creator<AssistantMessageBean> CREATOR = new Parcelable.Creator<AssistantMessageBean>() {
        @Override
        public AssistantMessageBean createFromParcel(Parcel source) {
            return new AssistantMessageBean(source);
        }

        @Override
        public AssistantMessageBean[] newArray(int size) {
            return new AssistantMessageBean[size];
        }
    };
}
