/*
 * Holds an ArrayList of HospatilBean that starts empty and makes it Parcelable. writeToParcel
 * writes the list with writeTypedList, and the Parcel constructor, reached through CREATOR, reads
 * it back with createTypedArrayList.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.HospatilBean;

import java.util.ArrayList;

public class ParseHospatilBean implements Parcelable {
    private ArrayList<HospatilBean> list = new ArrayList<>();

    public ParseHospatilBean() {
    }

    protected ParseHospatilBean(Parcel in) {
        // Reading replaces the empty default; a list written as null comes back as null rather
        // than empty.
        this.list = in.createTypedArrayList(HospatilBean.CREATOR);
    }

    public ArrayList<HospatilBean> getList() {
        return list;
    }

    public void setList(ArrayList<HospatilBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each HospatilBean through its own writeToParcel, so the
        // reader must use HospatilBean.CREATOR.
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<ParseHospatilBean> CREATOR = new Parcelable.Creator<ParseHospatilBean>() {
        @Override
        public ParseHospatilBean createFromParcel(Parcel source) {
            return new ParseHospatilBean(source);
        }

        @Override
        public ParseHospatilBean[] newArray(int size) {
            return new ParseHospatilBean[size];
        }
    };
}
