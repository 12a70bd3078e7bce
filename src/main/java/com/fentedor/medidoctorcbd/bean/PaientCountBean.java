/*
 * Holds two int counts, signCount and fllowCount, and implements Android Parcelable so the pair
 * can be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must use
 * the same field order, and CREATOR is what the framework calls to rebuild instances.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaientCountBean implements Parcelable {
    private int signCount;
    private int fllowCount;

    public PaientCountBean(int signCount, int fllowCount) {
        this.signCount = signCount;
        this.fllowCount = fllowCount;
    }

    public int getFllowCount() {
        return fllowCount;
    }

    public void setFllowCount(int fllowCount) {
        this.fllowCount = fllowCount;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the framework that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fllowCount first and then signCount, the reverse of the public constructor's
        // argument order. The Parcel constructor reads back in this same order, and swapping
        // either side alone would silently exchange the two counts.
        dest.writeInt(this.fllowCount);
        dest.writeInt(this.signCount);
    }

    protected PaientCountBean(Parcel in) {
        this.fllowCount = in.readInt();
        this.signCount = in.readInt();
    }

    public static final Parcelable.Creator<PaientCountBean> CREATOR = new Parcelable.Creator<PaientCountBean>() {
        @Override
        public PaientCountBean createFromParcel(Parcel source) {
            return new PaientCountBean(source);
        }

        @Override
        public PaientCountBean[] newArray(int size) {
            return new PaientCountBean[size];
        }
    };
}
