/*
 * Carries one report entry between Android components as a Parcelable. Setters fill it,
 * writeToParcel flattens the four fields, and CREATOR rebuilds it through the protected Parcel
 * constructor. The order of fields written in writeToParcel must be the order read back in that
 * constructor.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * An item of a report: type "voice" (content is the clip address, time its length) or "image"
 * (content is the address, tag its labels).
 */
public class ReportItemBean implements Parcelable {
    private String type;
    private String content;
    private String time;
    private ArrayList<String> tag;

    public ReportItemBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: type, content, time, tag. Swapping
     * or adding a field on only one side shifts every later value.
     */
    protected ReportItemBean(Parcel in) {
        this.type = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        // Builds a new ArrayList from the parcel. A null list written by writeStringList reads
        // back as null, not as an empty list.
        this.tag = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeStringList(this.tag);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<ReportItemBean> CREATOR = new Parcelable.Creator<ReportItemBean>() {
        @Override
        public ReportItemBean createFromParcel(Parcel source) {
            return new ReportItemBean(source);
        }

        @Override
        public ReportItemBean[] newArray(int size) {
            return new ReportItemBean[size];
        }
    };
}
