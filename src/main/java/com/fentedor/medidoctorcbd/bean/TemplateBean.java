/*
 * Parcelable wrapper around a list of template strings, so the list can be passed between Android
 * components. writeToParcel and the Parcel constructor move the single list field in one step, and
 * CREATOR links the two.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * Phrase templates for referral and cooperation texts.
 */
public class TemplateBean implements Parcelable {
    private ArrayList<String> model;

    public TemplateBean() {
    }

    public ArrayList<String> getModel() {
        return model;
    }

    public void setModel(ArrayList<String> model) {
        this.model = model;
    }

    protected TemplateBean(Parcel in) {
        // Creates a fresh ArrayList from the parcel. A null list written by writeStringList reads
        // back as null, not as an empty list.
        this.model = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.model);
    }

    public static final Parcelable.Creator<TemplateBean> CREATOR = new Parcelable.Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel source) {
            return new TemplateBean(source);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };
}
