/*
 * Parcelable id and name pair for one title option. writeToParcel writes id, then name, and the
 * Parcel constructor reads them back in that order, with CREATOR linking the two.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A professional title in the doctor filter.
 */
public class TitleTypeBen implements Parcelable {
    private String id;
    private String name;

    public TitleTypeBen() {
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
     * The read order must match writeToParcel: id first, then name. Otherwise the two values are
     * swapped.
     */
    protected TitleTypeBen(Parcel in) {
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
     * Lets Android rebuild titles from a Parcel, for example when one is passed in an Intent or
     * Bundle.
     */
    public static final Parcelable.Creator<TitleTypeBen> CREATOR = new Parcelable.Creator<TitleTypeBen>() {
        @Override
        public TitleTypeBen createFromParcel(Parcel source) {
            return new TitleTypeBen(source);
        }

        @Override
        public TitleTypeBen[] newArray(int size) {
            return new TitleTypeBen[size];
        }
    };
}
