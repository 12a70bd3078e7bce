/*
 * Holds an ArrayList of AreaData that starts empty and makes it Parcelable. writeToParcel writes
 * the list with writeTypedList, and the Parcel constructor, reached through CREATOR, reads it back
 * with createTypedArrayList.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.AreaData;

import java.util.ArrayList;

public class ParseAreaBean implements Parcelable {
    private ArrayList<AreaData> list = new ArrayList<>();

    public ParseAreaBean() {
    }

    protected ParseAreaBean(Parcel in) {
        // This replaces the empty default list; a list written as null is read back as null, so
        // the empty default is not kept after unparcelling.
        this.list = in.createTypedArrayList(AreaData.CREATOR);
    }

    public ArrayList<AreaData> getList() {
        return list;
    }

    public void setList(ArrayList<AreaData> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each AreaData through its own writeToParcel with no
        // per-element class tag, so the reader must use AreaData.CREATOR.
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<ParseAreaBean> CREATOR = new Parcelable.Creator<ParseAreaBean>() {
        @Override
        public ParseAreaBean createFromParcel(Parcel source) {
            return new ParseAreaBean(source);
        }

        @Override
        public ParseAreaBean[] newArray(int size) {
            return new ParseAreaBean[size];
        }
    };
}
