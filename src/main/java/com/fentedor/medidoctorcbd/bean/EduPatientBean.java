/*
 * Patient entry with an id, portrait and name that can be passed both as a Parcelable and through
 * Java serialization. The boolean-only constructor builds an entry that carries just the isMore
 * flag, with id, portrait and name left null.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 宣教任务选择患者Bean
 */

public class EduPatientBean implements Parcelable, Serializable {

    private String ID;
    private String portrait;
    private String realname;
    private boolean isMore = false;

    public EduPatientBean() {

    }

    /**
     * Leaves isMore at its false default.
     */
    public EduPatientBean(String ID, String portrait, String realname) {
        this.ID = ID;
        this.portrait = portrait;
        this.realname = realname;
    }

    public EduPatientBean(boolean isMore) {
        this.isMore = isMore;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }


    /**
     * Reads realname before portrait, matching writeToParcel rather than the constructor's
     * parameter order; swapping either side would exchange the two values.
     */
    protected EduPatientBean(Parcel in) {
        ID = in.readString();
        realname = in.readString();
        portrait = in.readString();
        isMore = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(realname);
        dest.writeString(portrait);
        // isMore travels as byte 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    public static final Creator<EduPatientBean> CREATOR = new Creator<EduPatientBean>() {
        @Override
        public EduPatientBean createFromParcel(Parcel in) {
            return new EduPatientBean(in);
        }

        @Override
        public EduPatientBean[] newArray(int size) {
            return new EduPatientBean[size];
        }
    };
}
