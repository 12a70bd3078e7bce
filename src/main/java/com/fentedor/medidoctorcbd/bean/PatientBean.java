/*
 * Describes one patient entry and implements Parcelable, so it can be written to and rebuilt from
 * a Parcel. Its fields are an id, real name, portrait, address, an inService flag, a reddotStatus
 * string, a tag list, and isSelect and isMore flags. Three public constructors build an empty
 * bean, a bean with id, portrait and realname, or a bean carrying only the isMore flag. The
 * protected Parcel constructor is used only through CREATOR.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PatientBean implements Parcelable {
    private String address;
    private String id;
    private boolean inService;
    private String portrait;
    private String realname;
    private String reddotStatus;
    /**
     * Starts empty, but a bean rebuilt from a Parcel gets whatever createStringArrayList returns,
     * which is null when a null list was written. After setTags(null) or an unparcel of such data,
     * callers of getTags cannot rely on the empty default.
     */
    private List<String> tags = new ArrayList<>();// 诊断标签
    private boolean isSelect;
    private boolean isMore = false;

    public PatientBean() {
    }

    public PatientBean(String id, String portrait, String realname) {
        this.id = id;
        this.portrait = portrait;
        this.realname = realname;
    }

    /**
     * Sets only isMore; every other field keeps its default, meaning null strings, false flags and
     * the empty tags list.
     */
    public PatientBean(boolean isMore) {
        this.isMore = isMore;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInService() {
        return inService;
    }

    public void setInService(boolean inService) {
        this.inService = inService;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getReddotStatus() {
        return reddotStatus;
    }

    public void setReddotStatus(String reddotStatus) {
        this.reddotStatus = reddotStatus;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in PatientBean(Parcel) exactly. Inserting,
        // removing or reordering a field on one side only shifts every later value into the wrong
        // field.
        dest.writeString(this.address);
        dest.writeString(this.id);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.inService ? (byte) 1 : (byte) 0);
        dest.writeString(this.portrait);
        dest.writeString(this.realname);
        dest.writeString(this.reddotStatus);
        dest.writeStringList(this.tags);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMore ? (byte) 1 : (byte) 0);
    }

    protected PatientBean(Parcel in) {
        this.address = in.readString();
        this.id = in.readString();
        this.inService = in.readByte() != 0;
        this.portrait = in.readString();
        this.realname = in.readString();
        this.reddotStatus = in.readString();
        this.tags = in.createStringArrayList();
        this.isSelect = in.readByte() != 0;
        this.isMore = in.readByte() != 0;
    }

    public static final Creator<PatientBean> CREATOR = new Creator<PatientBean>() {
        @Override
        public PatientBean createFromParcel(Parcel source) {
            return new PatientBean(source);
        }

        @Override
        public PatientBean[] newArray(int size) {
            return new PatientBean[size];
        }
    };
}
