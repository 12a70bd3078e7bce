/*
 * Wraps a list of DoctorBean objects so it can be passed between Android components as a Parcel.
 * The list starts empty, is written with writeTypedList, and is rebuilt with createTypedArrayList
 * through DoctorBean.CREATOR, so each element goes through DoctorBean's own writeToParcel and
 * Parcel constructor.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CooperationBean implements Parcelable {
    private ArrayList<DoctorBean> JSONDoctor = new ArrayList<>();

    public CooperationBean() {
    }

    public ArrayList<DoctorBean> getJSONDoctor() {
        return JSONDoctor;
    }

    public void setJSONDoctor(ArrayList<DoctorBean> JSONDoctor) {
        this.JSONDoctor = JSONDoctor;
    }

    /**
     * Replaces the empty default with the list read back; this read must mirror writeToParcel.
     */
    protected CooperationBean(Parcel in) {
        JSONDoctor = in.createTypedArrayList(DoctorBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(JSONDoctor);
    }

    public static final Creator<CooperationBean> CREATOR = new Creator<CooperationBean>() {
        @Override
        public CooperationBean createFromParcel(Parcel in) {
            return new CooperationBean(in);
        }

        @Override
        public CooperationBean[] newArray(int size) {
            return new CooperationBean[size];
        }
    };
}
