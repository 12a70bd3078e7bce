/*
 * Holds a list of FeedBackBean in feedbacks that starts empty and makes it Parcelable with the
 * generic writeList and readList pair. The Parcel constructor, reached through CREATOR, restores
 * the elements in the order writeToParcel wrote them.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.FeedBackBean;

import java.util.ArrayList;

public class ParseFeedBackBean implements Parcelable {
    private ArrayList<FeedBackBean> feedbacks = new ArrayList<>();

    public ParseFeedBackBean() {
    }

    protected ParseFeedBackBean(Parcel in) {
        this.feedbacks = new ArrayList<FeedBackBean>();
        // readList appends into the list it is passed, using FeedBackBean's class loader to
        // resolve the type stored with each element.
        in.readList(this.feedbacks, FeedBackBean.class.getClassLoader());
    }

    public ArrayList<FeedBackBean> getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(ArrayList<FeedBackBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes a type tag before each element, so every FeedBackBean must be writable
        // by Parcel, for instance as a Parcelable or Serializable.
        dest.writeList(this.feedbacks);
    }

    public static final Parcelable.Creator<ParseFeedBackBean> CREATOR = new Parcelable.Creator<ParseFeedBackBean>() {
        @Override
        public ParseFeedBackBean createFromParcel(Parcel source) {
            return new ParseFeedBackBean(source);
        }

        @Override
        public ParseFeedBackBean[] newArray(int size) {
            return new ParseFeedBackBean[size];
        }
    };
}
