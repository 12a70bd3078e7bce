/*
 * Parcelable holder for two lists: TitleTypeBen objects in TitleType and plain strings in
 * titleTypeList. writeToParcel writes the typed list first and the string list second, and the
 * Parcel constructor reads them in that order. Swapping either side would make each read consume
 * the other list's data.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.TitleTypeBen;

import java.util.ArrayList;

public class ParseTitleTypeBen implements Parcelable {
    /**
     * setTitleType assigns this field without "this" because its parameter name differs in case,
     * so there is no shadowing.
     */
    private ArrayList<TitleTypeBen> TitleType = new ArrayList<>();
    private ArrayList<String> titleTypeList = new ArrayList<>();

    public ParseTitleTypeBen() {
    }

    protected ParseTitleTypeBen(Parcel in) {
        TitleType = in.createTypedArrayList(TitleTypeBen.CREATOR);
        // Read second, matching the order in writeToParcel.
        titleTypeList = in.createStringArrayList();
    }

    public static final Creator<ParseTitleTypeBen> CREATOR = new Creator<ParseTitleTypeBen>() {
        @Override
        public ParseTitleTypeBen createFromParcel(Parcel in) {
            return new ParseTitleTypeBen(in);
        }

        @Override
        public ParseTitleTypeBen[] newArray(int size) {
            return new ParseTitleTypeBen[size];
        }
    };

    public ArrayList<TitleTypeBen> getTitleType() {
        return TitleType;
    }

    public void setTitleType(ArrayList<TitleTypeBen> titleType) {
        TitleType = titleType;
    }

    public ArrayList<String> getTitleTypeList() {
        return titleTypeList;
    }

    public void setTitleTypeList(ArrayList<String> titleTypeList) {
        this.titleTypeList = titleTypeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(TitleType);
        dest.writeStringList(titleTypeList);
    }
}
