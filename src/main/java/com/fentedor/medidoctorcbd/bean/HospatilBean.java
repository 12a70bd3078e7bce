/*
 * Holds a hospital's id and name and makes them Parcelable, so the pair can cross an Android
 * Parcel and be rebuilt through CREATOR.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital in the hospital filter.
 */
public class HospatilBean implements Parcelable {
    private String id;
    private String name;

    public HospatilBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads id then name, the same order writeToParcel writes them; swapping either side would put
     * the name into id.
     */
    protected HospatilBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Must stay public static final and named CREATOR, the field Android reads to rebuild the
     * bean.
     */
    public static final Parcelable.Creator<HospatilBean> CREATOR = new Parcelable.Creator<HospatilBean>() {
        @Override
        public HospatilBean createFromParcel(Parcel source) {
            return new HospatilBean(source);
        }

        @Override
        public HospatilBean[] newArray(int size) {
            return new HospatilBean[size];
        }
    };
}
