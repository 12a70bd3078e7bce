/*
 * Carries an area entry between Android components as a Parcelable: writeToParcel puts id and then
 * name into the parcel, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province, city, district, street or hospital entry of the area pickers. Wheel pickers show it
 * through toString (the name).
 */
public class AreaData implements Parcelable {
    public String id;
    public String name;

    public AreaData() {
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the two reads would put the
     * id into name and the name into id.
     */
    protected AreaData(Parcel in) {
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

    public static final Parcelable.Creator<AreaData> CREATOR = new Parcelable.Creator<AreaData>() {
        @Override
        public AreaData createFromParcel(Parcel source) {
            return new AreaData(source);
        }

        @Override
        public AreaData[] newArray(int size) {
            return new AreaData[size];
        }
    };
}
