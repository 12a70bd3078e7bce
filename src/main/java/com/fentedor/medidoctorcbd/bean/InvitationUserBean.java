/*
 * Holds one phone contact row and makes it Parcelable, writing the five fields as strings, a long
 * and an int in a fixed order and rebuilding them through CREATOR.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone contact in the invite lists: name, phone, contact id, index letter and invite status.
 */
public class InvitationUserBean implements Parcelable {
    private String name;
    private String tel;
    /**
     * A long, so it must be written and read with writeLong and readLong; reading it with readInt
     * would take only part of it and shift every field after it.
     */
    private long contactId;
    /**
     * The index letter the list groups by; it is stored, not computed from name here.
     */
    private String sortLetters;
    /**
     * An int that is 0 until setStatus is called.
     */
    private int status;

    public InvitationUserBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Order here must match writeToParcel: name, tel, contactId, sortLetters, status.
     */
    protected InvitationUserBean(Parcel in) {
        this.name = in.readString();
        this.tel = in.readString();
        this.contactId = in.readLong();
        this.sortLetters = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeLong(this.contactId);
        dest.writeString(this.sortLetters);
        dest.writeInt(this.status);
    }

    /**
     * newArray returns an array of nulls that the Parcel fills when reading arrays of this type.
     */
    public static final Parcelable.Creator<InvitationUserBean> CREATOR = new Parcelable.Creator<InvitationUserBean>() {
        @Override
        public InvitationUserBean createFromParcel(Parcel source) {
            return new InvitationUserBean(source);
        }

        @Override
        public InvitationUserBean[] newArray(int size) {
            return new InvitationUserBean[size];
        }
    };
}
