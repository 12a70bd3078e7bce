/*
 * Holds one text block and its colour, and implements Parcelable by hand so it can travel between
 * Android components. writeToParcel writes text then color, and the protected constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text block shown under the QR scanner (from the H5 QRcode action): text and its colour, e.g.
 * "#333333".
 */
public class QrCodeModuleBean implements Parcelable {

    private String text;
    /**
     * A colour string, null until set; nothing here parses or checks it.
     */
    private String color;

    public QrCodeModuleBean() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Reads in the same order writeToParcel writes; a null string round-trips as null.
     */
    protected QrCodeModuleBean(Parcel in) {
        this.text = in.readString();
        this.color = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.color);
    }

    public static final Parcelable.Creator<QrCodeModuleBean> CREATOR = new Parcelable.Creator<QrCodeModuleBean>() {
        @Override
        public QrCodeModuleBean createFromParcel(Parcel source) {
            return new QrCodeModuleBean(source);
        }

        @Override
        public QrCodeModuleBean[] newArray(int size) {
            return new QrCodeModuleBean[size];
        }
    };
}
