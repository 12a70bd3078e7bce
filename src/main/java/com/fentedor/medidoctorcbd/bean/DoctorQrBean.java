/*
 * Carries the four strings of a doctor's QR card and makes them Parcelable, so the card can be
 * flattened into an Android Parcel and rebuilt on the other side through CREATOR.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The doctor's QR card: name, hospital, portrait and the QR content.
 */
public class DoctorQrBean implements Parcelable {
    private String name;
    private String hospital;
    private String headurl;
    private String qrcode;

    public DoctorQrBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them (name, hospital, headurl,
     * qrcode); a Parcel carries no field names, so changing one order without the other shifts
     * every value into the wrong field.
     */
    protected DoctorQrBean(Parcel in) {
        this.name = in.readString();
        this.hospital = in.readString();
        this.headurl = in.readString();
        this.qrcode = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.hospital);
        dest.writeString(this.headurl);
        dest.writeString(this.qrcode);
    }

    /**
     * Android looks this field up by the name CREATOR when unmarshalling, so it must stay public
     * static final; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<DoctorQrBean> CREATOR = new Parcelable.Creator<DoctorQrBean>() {
        @Override
        public DoctorQrBean createFromParcel(Parcel source) {
            return new DoctorQrBean(source);
        }

        @Override
        public DoctorQrBean[] newArray(int size) {
            return new DoctorQrBean[size];
        }
    };
}
