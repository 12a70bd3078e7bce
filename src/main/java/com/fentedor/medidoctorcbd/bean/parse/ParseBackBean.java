/*
 * Holds a BankInfo list of BankInfoBean that starts empty and makes it Parcelable through the
 * generic writeList and readList pair. The Parcel constructor, reached through CREATOR, rebuilds
 * the list in the order writeToParcel wrote it.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.BankInfoBean;

import java.util.ArrayList;

public class ParseBackBean implements Parcelable {
    private ArrayList<BankInfoBean> BankInfo = new ArrayList<>();

    public ParseBackBean() {
    }

    protected ParseBackBean(Parcel in) {
        this.BankInfo = new ArrayList<BankInfoBean>();
        // readList fills the given list in place rather than returning a new one, using
        // BankInfoBean's class loader to resolve each element's stored type.
        in.readList(this.BankInfo, BankInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags every element with its value type, so each element must be a type Parcel
        // can write, such as a Parcelable or Serializable; a null list is written as a null
        // marker.
        dest.writeList(this.BankInfo);
    }

    public static final Parcelable.Creator<ParseBackBean> CREATOR = new Parcelable.Creator<ParseBackBean>() {
        @Override
        public ParseBackBean createFromParcel(Parcel source) {
            return new ParseBackBean(source);
        }

        @Override
        public ParseBackBean[] newArray(int size) {
            return new ParseBackBean[size];
        }
    };

    public ArrayList<BankInfoBean> getBankInfo() {
        return BankInfo;
    }

    public void setBankInfo(ArrayList<BankInfoBean> bankInfo) {
        BankInfo = bankInfo;
    }
}
