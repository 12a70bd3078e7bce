/*
 * Parcelable wrapper around a list of ReferralOrderBean held in detail. The list is written with
 * writeTypedList and read back with createTypedArrayList using ReferralOrderBean.CREATOR, so
 * element classes are not stored per item and only ReferralOrderBean instances come back.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.ReferralOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ParseReferralOrderBean implements Parcelable {

    public ParseReferralOrderBean () {

    }

    protected ParseReferralOrderBean (Parcel in) {
        detail = in.createTypedArrayList(ReferralOrderBean.CREATOR);
    }

    public static final Creator<ParseReferralOrderBean> CREATOR = new Creator<ParseReferralOrderBean>() {
        @Override
        public ParseReferralOrderBean createFromParcel(Parcel in) {
            return new ParseReferralOrderBean(in);
        }

        @Override
        public ParseReferralOrderBean[] newArray(int size) {
            return new ParseReferralOrderBean[size];
        }
    };

    /**
     * Typed as List, so setDetail accepts any List implementation. After a parcel round trip it
     * comes back as an ArrayList, or as null if null was written.
     */
    private List<ReferralOrderBean> detail = new ArrayList<>();

    public List<ReferralOrderBean> getDetail() {
        return detail;
    }

    public void setDetail(List<ReferralOrderBean> detail) {
        this.detail = detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(detail);
    }
}
