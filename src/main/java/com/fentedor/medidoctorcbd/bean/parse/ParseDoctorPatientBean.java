/*
 * Holds a patientList of ContactBean that starts empty and makes it Parcelable with the generic
 * writeList and readList pair. The Parcel constructor, reached through CREATOR, rebuilds the list
 * in the same order writeToParcel wrote it.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.ContactBean;

import java.util.ArrayList;

public class ParseDoctorPatientBean implements Parcelable {
    private ArrayList<ContactBean> patientList = new ArrayList<>();

    public ParseDoctorPatientBean() {
    }

    protected ParseDoctorPatientBean(Parcel in) {
        this.patientList = new ArrayList<ContactBean>();
        // readList appends into the list it is given rather than returning one, using
        // ContactBean's class loader to resolve the type stored with each element.
        in.readList(this.patientList, ContactBean.class.getClassLoader());
    }

    public ArrayList<ContactBean> getPatientList() {
        return patientList;
    }

    public void setPatientList(ArrayList<ContactBean> patientList) {
        this.patientList = patientList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a type tag before every element, so each ContactBean must be something
        // Parcel can write, such as a Parcelable or Serializable.
        dest.writeList(this.patientList);
    }

    public static final Parcelable.Creator<ParseDoctorPatientBean> CREATOR = new Parcelable.Creator<ParseDoctorPatientBean>() {
        @Override
        public ParseDoctorPatientBean createFromParcel(Parcel source) {
            return new ParseDoctorPatientBean(source);
        }

        @Override
        public ParseDoctorPatientBean[] newArray(int size) {
            return new ParseDoctorPatientBean[size];
        }
    };
}
