/*
 * Carries a bank flag and a list of PurseBean entries between Android components as a Parcelable;
 * it also extends BaseBean typed to itself. writeToParcel and the Parcel constructor must handle
 * the flag first and the list second, because Parcel reads are positional.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PurseListBean extends BaseBean<PurseListBean> implements Parcelable {
    private boolean ishavBank;
    private ArrayList<PurseBean> list = new ArrayList<>();


    public PurseListBean() {
    }

    protected PurseListBean(Parcel in) {
        // The boolean travels as one byte; any nonzero byte reads back as true.
        ishavBank = in.readByte() != 0;
        // Reads the list from the same position it was written, using PurseBean.CREATOR to rebuild
        // each entry.
        list = in.createTypedArrayList(PurseBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false, matching the nonzero test on the read side.
        dest.writeByte(this.ishavBank ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list);
    }

    public boolean ishavBank() {
        return ishavBank;
    }

    public void setIshavBank(boolean ishavBank) {
        this.ishavBank = ishavBank;
    }

    public ArrayList<PurseBean> getList() {
        return list;
    }

    public void setList(ArrayList<PurseBean> list) {
        this.list = list;
    }

    public static final Creator<PurseListBean> CREATOR = new Creator<PurseListBean>() {
        @Override
        public PurseListBean createFromParcel(Parcel source) {
            return new PurseListBean(source);
        }

        @Override
        public PurseListBean[] newArray(int size) {
            return new PurseListBean[size];
        }
    };
}
