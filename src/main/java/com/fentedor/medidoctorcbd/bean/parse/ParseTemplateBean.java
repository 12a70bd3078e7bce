/*
 * Parcelable wrapper around a list of strings named template, written with writeStringList and
 * rebuilt with createStringArrayList.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParseTemplateBean implements Parcelable {

    public ParseTemplateBean() {
    }

    protected ParseTemplateBean(Parcel in) {
        // Field initializers run before the constructor body, so this assignment discards the
        // initializer's empty list. A null list written earlier reads back as null.
        template = in.createStringArrayList();
    }

    public static final Creator<ParseTemplateBean> CREATOR = new Creator<ParseTemplateBean>() {
        @Override
        public ParseTemplateBean createFromParcel(Parcel in) {
            return new ParseTemplateBean(in);
        }

        @Override
        public ParseTemplateBean[] newArray(int size) {
            return new ParseTemplateBean[size];
        }
    };

    private ArrayList<String> template = new ArrayList<>();

    public ArrayList<String> getTemplate() {
        return template;
    }

    public void setTemplate(ArrayList<String> template) {
        this.template = template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(template);
    }
}
