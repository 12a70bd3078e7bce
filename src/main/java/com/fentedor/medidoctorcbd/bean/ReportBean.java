/*
 * Holds a report's title, sender member id and list of ReportItemBean items, and implements
 * Parcelable by hand. writeToParcel writes title, memberId, then the items as a typed list, and
 * the protected constructor reads them back in that order through CREATOR.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A referral report or example set: title and items (voice clips or images), with the member who
 * sent it.
 */
public class ReportBean implements Parcelable {
    private String title;
    private String memberId;
    private ArrayList<ReportItemBean> items;

    public ReportBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ArrayList<ReportItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ReportItemBean> items) {
        this.items = items;
    }

    protected ReportBean(Parcel in) {
        this.title = in.readString();
        this.memberId = in.readString();
        // Rebuilds each item with ReportItemBean.CREATOR; a null list written by writeTypedList
        // comes back as null, not empty.
        this.items = in.createTypedArrayList(ReportItemBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.memberId);
        // Writes the item count and then each item; it must stay third to match the constructor's
        // read order.
        dest.writeTypedList(this.items);
    }

    public static final Parcelable.Creator<ReportBean> CREATOR = new Parcelable.Creator<ReportBean>() {
        @Override
        public ReportBean createFromParcel(Parcel source) {
            return new ReportBean(source);
        }

        @Override
        public ReportBean[] newArray(int size) {
            return new ReportBean[size];
        }
    };
}
