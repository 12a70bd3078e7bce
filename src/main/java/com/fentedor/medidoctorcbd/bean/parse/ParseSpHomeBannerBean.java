/*
 * Parcelable wrapper around a list of BannerBean named imageList, moved with writeTypedList and
 * createTypedArrayList through BannerBean.CREATOR.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.BannerBean;

import java.util.ArrayList;

public class ParseSpHomeBannerBean implements Parcelable {
    /**
     * Initialized here, so the no-argument constructor leaves an empty list. The Parcel
     * constructor, though declared below this, runs after this initializer and replaces it.
     */
    private ArrayList<BannerBean> imageList = new ArrayList<>();

    protected ParseSpHomeBannerBean(Parcel in) {
        imageList = in.createTypedArrayList(BannerBean.CREATOR);
    }

    public ParseSpHomeBannerBean() {
    }

    public static final Creator<ParseSpHomeBannerBean> CREATOR = new Creator<ParseSpHomeBannerBean>() {
        @Override
        public ParseSpHomeBannerBean createFromParcel(Parcel in) {
            return new ParseSpHomeBannerBean(in);
        }

        @Override
        public ParseSpHomeBannerBean[] newArray(int size) {
            return new ParseSpHomeBannerBean[size];
        }
    };

    public ArrayList<BannerBean> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<BannerBean> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null imageList set through setImageList is written as a null marker and read back as
        // null.
        dest.writeTypedList(imageList);
    }
}
