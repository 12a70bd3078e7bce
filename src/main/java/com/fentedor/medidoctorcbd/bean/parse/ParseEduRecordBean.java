/*
 * Holds a list of EduRecordBean that starts empty and makes it Parcelable with the generic
 * writeList and readList pair, rebuilt through CREATOR and the Parcel constructor.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.EduRecordBean;

import java.util.ArrayList;

public class ParseEduRecordBean implements Parcelable {
    /**
     * Package-private rather than private, so classes in this package can reach the list directly.
     */
    ArrayList<EduRecordBean> list = new ArrayList<EduRecordBean>();

    public ParseEduRecordBean() {
    }

    protected ParseEduRecordBean(Parcel in) {
        this.list = new ArrayList<EduRecordBean>();
        // readList fills the given list in place, using EduRecordBean's class loader to resolve
        // each element's stored type.
        in.readList(this.list, EduRecordBean.class.getClassLoader());
    }

    public ArrayList<EduRecordBean> getList() {
        return list;
    }

    public void setList(ArrayList<EduRecordBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags every element with its value type, so each EduRecordBean must be a type
        // Parcel can write, such as a Parcelable or Serializable.
        dest.writeList(this.list);
    }

    public static final Parcelable.Creator<ParseEduRecordBean> CREATOR = new Parcelable.Creator<ParseEduRecordBean>() {
        @Override
        public ParseEduRecordBean createFromParcel(Parcel source) {
            return new ParseEduRecordBean(source);
        }

        @Override
        public ParseEduRecordBean[] newArray(int size) {
            return new ParseEduRecordBean[size];
        }
    };
}
