/*
 * Holds an ArrayList of SpecialtyBean that starts empty and makes it Parcelable. writeToParcel
 * uses writeTypedList, and the Parcel constructor, reached through CREATOR, reads the list back
 * with createTypedArrayList.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import java.util.ArrayList;

public class ParseBeGoodAtBean implements Parcelable {
    /**
     * Package-private rather than private, so classes in this package can reach the list without
     * the accessors.
     */
    ArrayList<SpecialtyBean> list = new ArrayList<>();

    public ParseBeGoodAtBean() {
    }

    protected ParseBeGoodAtBean(Parcel in) {
        // A list written as null is read back as null, replacing the empty default.
        this.list = in.createTypedArrayList(SpecialtyBean.CREATOR);
    }

    public ArrayList<SpecialtyBean> getList() {
        return list;
    }

    public void setList(ArrayList<SpecialtyBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count, then each SpecialtyBean through its own writeToParcel, with no class
        // tag per element.
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<ParseBeGoodAtBean> CREATOR = new Parcelable.Creator<ParseBeGoodAtBean>() {
        @Override
        public ParseBeGoodAtBean createFromParcel(Parcel source) {
            return new ParseBeGoodAtBean(source);
        }

        @Override
        public ParseBeGoodAtBean[] newArray(int size) {
            return new ParseBeGoodAtBean[size];
        }
    };
}
