/*
 * Parcelable wrapper around a list of UpdateInfoBean. It uses writeList and readList, which store
 * each element with its type, so the Parcel constructor must pass UpdateInfoBean's class loader to
 * rebuild the items.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.UpdateInfoBean;

import java.util.ArrayList;

public class ParseUpdateInfoBean implements Parcelable {

    public ParseUpdateInfoBean() {
        // The field has no initializer, so each constructor creates the list itself.
        list = new ArrayList<>();
    }

    protected ParseUpdateInfoBean(Parcel in) {
        list = new ArrayList<>();
        // readList appends into the list created just above, which is why that list must exist
        // first. A null list that was written leaves it empty rather than null.
        in.readList(list, UpdateInfoBean.class.getClassLoader());
    }

    public static final Creator<ParseUpdateInfoBean> CREATOR = new Creator<ParseUpdateInfoBean>() {
        @Override
        public ParseUpdateInfoBean createFromParcel(Parcel in) {
            return new ParseUpdateInfoBean(in);
        }

        @Override
        public ParseUpdateInfoBean[] newArray(int size) {
            return new ParseUpdateInfoBean[size];
        }
    };

    private ArrayList<UpdateInfoBean> list;

    public ArrayList<UpdateInfoBean> getList() {
        return list;
    }

    public void setList(ArrayList<UpdateInfoBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }
}
