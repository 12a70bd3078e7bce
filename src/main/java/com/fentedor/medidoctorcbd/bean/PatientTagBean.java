/*
 * Holds a tag string and its selected flag, and implements Parcelable by hand so Android can pass
 * it between components. writeToParcel writes tag then selected, and the protected constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A patient label (tag) used to group and filter patients; selected marks it in the filter.
 */
public class PatientTagBean implements Parcelable {
    private String tag;
    private boolean selected;

    public PatientTagBean() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; changing the order or
     * adding a field on one side only would misread the parcel.
     */
    protected PatientTagBean(Parcel in) {
        this.tag = in.readString();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tag);
        // The boolean travels as one byte, 1 or 0; the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PatientTagBean> CREATOR = new Parcelable.Creator<PatientTagBean>() {
        @Override
        public PatientTagBean createFromParcel(Parcel source) {
            return new PatientTagBean(source);
        }

        @Override
        public PatientTagBean[] newArray(int size) {
            return new PatientTagBean[size];
        }
    };
}
