/*
 * Parcelable wrapper around a list of DoctorQrBean, written with writeTypedList and rebuilt with
 * createTypedArrayList through DoctorQrBean.CREATOR.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.DoctorQrBean;

import java.util.ArrayList;

public class ParseQrDoctorBean implements Parcelable {
    public ParseQrDoctorBean() {
    }

    protected ParseQrDoctorBean(Parcel in) {
        list = in.createTypedArrayList(DoctorQrBean.CREATOR);
    }

    public static final Creator<ParseQrDoctorBean> CREATOR = new Creator<ParseQrDoctorBean>() {
        @Override
        public ParseQrDoctorBean createFromParcel(Parcel in) {
            return new ParseQrDoctorBean(in);
        }

        @Override
        public ParseQrDoctorBean[] newArray(int size) {
            return new ParseQrDoctorBean[size];
        }
    };

    public ArrayList<DoctorQrBean> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorQrBean> list) {
        this.list = list;
    }

    /**
     * Declared after its accessors, but it is still initialized before any constructor body runs.
     * The no-argument constructor therefore yields an empty list, and the Parcel constructor
     * overwrites it with the rebuilt list or with null.
     */
    private ArrayList<DoctorQrBean> list = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}
