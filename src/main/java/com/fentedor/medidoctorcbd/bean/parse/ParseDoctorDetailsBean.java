/*
 * Holds a JSONDoctor list of DoctorBean that starts empty and makes it Parcelable. writeToParcel
 * writes the list with writeTypedList, and the Parcel constructor, reached through CREATOR, reads
 * it back with createTypedArrayList.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.DoctorBean;

import java.util.ArrayList;

public class ParseDoctorDetailsBean implements Parcelable {
    private ArrayList<DoctorBean> JSONDoctor = new ArrayList<>();

    public ParseDoctorDetailsBean() {
    }

    protected ParseDoctorDetailsBean(Parcel in) {
        // Reading replaces the empty default; a list written as null is read back as null, so
        // callers cannot rely on a non-null list after unparcelling.
        this.JSONDoctor = in.createTypedArrayList(DoctorBean.CREATOR);
    }

    public ArrayList<DoctorBean> getJSONDoctor() {
        return JSONDoctor;
    }

    public void setJSONDoctor(ArrayList<DoctorBean> JSONDoctor) {
        this.JSONDoctor = JSONDoctor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count, then each DoctorBean through its own writeToParcel, so the
        // reader must use DoctorBean.CREATOR to rebuild them.
        dest.writeTypedList(this.JSONDoctor);
    }

    public static final Parcelable.Creator<ParseDoctorDetailsBean> CREATOR = new Parcelable.Creator<ParseDoctorDetailsBean>() {
        @Override
        public ParseDoctorDetailsBean createFromParcel(Parcel source) {
            return new ParseDoctorDetailsBean(source);
        }

        @Override
        public ParseDoctorDetailsBean[] newArray(int size) {
            return new ParseDoctorDetailsBean[size];
        }
    };
}
