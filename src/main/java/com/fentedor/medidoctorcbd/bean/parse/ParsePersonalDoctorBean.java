/*
 * Parcelable holder for a list of DoctorBean plus a showStatus flag. writeToParcel writes the
 * typed list and then the flag as one byte. The Parcel constructor reads them back in that same
 * order, so the two methods must change together.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.DoctorBean;

import java.util.ArrayList;

public class ParsePersonalDoctorBean implements Parcelable {

    public ParsePersonalDoctorBean() {
    }

    protected ParsePersonalDoctorBean(Parcel in) {
        // Uses DoctorBean.CREATOR. A null list written by writeTypedList reads back as null,
        // replacing the empty initializer.
        doctorInfo = in.createTypedArrayList(DoctorBean.CREATOR);
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so true and false
        // round-trip exactly.
        showStatus = in.readByte() != 0;
    }

    public static final Creator<ParsePersonalDoctorBean> CREATOR = new Creator<ParsePersonalDoctorBean>() {
        @Override
        public ParsePersonalDoctorBean createFromParcel(Parcel in) {
            return new ParsePersonalDoctorBean(in);
        }

        @Override
        public ParsePersonalDoctorBean[] newArray(int size) {
            return new ParsePersonalDoctorBean[size];
        }
    };

    //医生数据
    private ArrayList<DoctorBean> doctorInfo = new ArrayList<>();
    /**
     * Defaults to false for a bean made with the no-argument constructor.
     */
    private boolean showStatus;

    public ArrayList<DoctorBean> getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(ArrayList<DoctorBean> doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(doctorInfo);
        dest.writeByte((byte) (showStatus ? 1 : 0));
    }
}
