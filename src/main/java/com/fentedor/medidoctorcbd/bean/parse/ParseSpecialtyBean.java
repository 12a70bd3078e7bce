/*
 * Parcelable wrapper around a list of SpecialtyBean, written with writeTypedList and rebuilt with
 * createTypedArrayList through SpecialtyBean.CREATOR.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.SpecialtyBean;

import java.util.ArrayList;

public class ParseSpecialtyBean implements Parcelable {

    public ParseSpecialtyBean() {
    }

    protected ParseSpecialtyBean(Parcel in) {
        list = in.createTypedArrayList(SpecialtyBean.CREATOR);
    }

    public static final Creator<ParseSpecialtyBean> CREATOR = new Creator<ParseSpecialtyBean>() {
        @Override
        public ParseSpecialtyBean createFromParcel(Parcel in) {
            return new ParseSpecialtyBean(in);
        }

        @Override
        public ParseSpecialtyBean[] newArray(int size) {
            return new ParseSpecialtyBean[size];
        }
    };

    /**
     * Starts as an empty list for the no-argument constructor. The Parcel constructor assigns the
     * rebuilt list, which is null if a null list was written.
     */
    private ArrayList<SpecialtyBean> list = new ArrayList<>();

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
        // This is the only write, matching the single read in the Parcel constructor; any added
        // field needs a matching read there in the same position.
        dest.writeTypedList(list);
    }
}
