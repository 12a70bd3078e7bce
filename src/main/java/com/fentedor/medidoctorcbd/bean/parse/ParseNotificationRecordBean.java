/*
 * Carries a list of NotificationRecordBean and makes it Parcelable. Both constructors start from
 * an empty list. writeToParcel writes the list with writeList, and the Parcel constructor reads it
 * back with readList, so the two sides must keep using this matching pair.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.NotificationRecordBean;

import java.util.ArrayList;

public class ParseNotificationRecordBean  implements Parcelable{
    public ParseNotificationRecordBean() {
        list = new ArrayList<>();
    }
    /**
     * Package-private and replaceable through setList, so it can be null if a caller passes null.
     */
    ArrayList<NotificationRecordBean> list;

    protected ParseNotificationRecordBean(Parcel in) {
        list = new ArrayList<>();
        // readList appends into the list created just above, and it needs a class loader to
        // rebuild each element because writeList stores each element's type with its value.
        in.readList(list, NotificationRecordBean.class.getClassLoader());
    }

    public static final Creator<ParseNotificationRecordBean> CREATOR = new Creator<ParseNotificationRecordBean>() {
        @Override
        public ParseNotificationRecordBean createFromParcel(Parcel in) {
            return new ParseNotificationRecordBean(in);
        }

        @Override
        public ParseNotificationRecordBean[] newArray(int size) {
            return new ParseNotificationRecordBean[size];
        }
    };

    public ArrayList<NotificationRecordBean> getList() {
        return list;
    }

    public void setList(ArrayList<NotificationRecordBean> list) {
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
