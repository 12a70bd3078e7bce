/*
 * A router string and a button label that can be passed between Android components as a
 * Parcelable. The router is written and read first and the button text second, in the same order
 * on both sides.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RightButtonBean implements Parcelable {
    private String router;
    private String buttonText;

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Router first, then button text; changing the order on one side only would swap the two
        // values on the receiving end.
        dest.writeString(this.router);
        dest.writeString(this.buttonText);
    }

    public RightButtonBean() {
    }

    protected RightButtonBean(Parcel in) {
        // Reads in the same order writeToParcel writes.
        this.router = in.readString();
        this.buttonText = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so this
     * name and these modifiers have to stay.
     */
    public static final Parcelable.Creator<RightButtonBean> CREATOR = new Parcelable.Creator<RightButtonBean>() {
        @Override
        public RightButtonBean createFromParcel(Parcel source) {
            return new RightButtonBean(source);
        }

        @Override
        public RightButtonBean[] newArray(int size) {
            return new RightButtonBean[size];
        }
    };
}
