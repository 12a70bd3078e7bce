/*
 * Holds a banner's image address and tap route and passes them between Android components as a
 * Parcelable. It writes uri and then route, and reads them back in the same order through CREATOR
 * and the Parcel constructor.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner or splash image from the server: the image address and the route opened when it is
 * tapped.
 */
public class BannerBean implements Parcelable {

    private String uri;
    private String route;

    public BannerBean() {
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * The field order here must match writeToParcel; a null uri or route written by writeString
     * reads back as null.
     */
    protected BannerBean(Parcel in) {
        this.uri = in.readString();
        this.route = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uri);
        dest.writeString(this.route);
    }

    public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
