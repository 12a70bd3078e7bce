/*
 * Parcelable wrapper around a list of OldDoctorBean. writeToParcel writes the list with
 * writeTypedList, and the Parcel constructor rebuilds it with createTypedArrayList through
 * OldDoctorBean.CREATOR, so no per-item class names are stored.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.OldDoctorBean;

import java.util.ArrayList;

public class ParseOldDoctorBean implements Parcelable {
    public ParseOldDoctorBean() {
    }

    protected ParseOldDoctorBean(Parcel in) {
        // Replaces the initializer's empty list, and is null if a null list was written.
        doctor = in.createTypedArrayList(OldDoctorBean.CREATOR);
    }

    public static final Creator<ParseOldDoctorBean> CREATOR = new Creator<ParseOldDoctorBean>() {
        @Override
        public ParseOldDoctorBean createFromParcel(Parcel in) {
            return new ParseOldDoctorBean(in);
        }

        @Override
        public ParseOldDoctorBean[] newArray(int size) {
            return new ParseOldDoctorBean[size];
        }
    };

    /**
     * Starts empty for the no-argument constructor, so getDoctor returns a usable list until
     * setDoctor replaces it.
     */
    private ArrayList<OldDoctorBean> doctor = new ArrayList<>();

    public ArrayList<OldDoctorBean> getDoctor() {
        return doctor;
    }

    public void setDoctor(ArrayList<OldDoctorBean> doctor) {
        this.doctor = doctor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(doctor);
    }
}
