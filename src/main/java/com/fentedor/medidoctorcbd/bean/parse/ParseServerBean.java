/*
 * Parcelable wrapper around a list of strings in serviceWay. writeStringList writes the count and
 * each string, and createStringArrayList rebuilds them in the same order, so no element type or
 * class loader is needed.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParseServerBean implements Parcelable {

    public ParseServerBean() {
    }

    protected ParseServerBean(Parcel in) {
        // Replaces the initializer's empty list, and a null list that was written reads back as
        // null.
        serviceWay = in.createStringArrayList();
    }

    public static final Creator<ParseServerBean> CREATOR = new Creator<ParseServerBean>() {
        @Override
        public ParseServerBean createFromParcel(Parcel in) {
            return new ParseServerBean(in);
        }

        @Override
        public ParseServerBean[] newArray(int size) {
            return new ParseServerBean[size];
        }
    };

    //服务方式
    private ArrayList<String> serviceWay = new ArrayList<>();

    public ArrayList<String> getServiceWay() {
        return serviceWay;
    }

    public void setServiceWay(ArrayList<String> serviceWay) {
        this.serviceWay = serviceWay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(serviceWay);
    }
}
