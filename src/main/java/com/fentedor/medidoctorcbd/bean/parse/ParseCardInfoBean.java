/*
 * Holds a CardInfo list of CardInfoBean that starts empty and makes it Parcelable. writeToParcel
 * writes the list with writeTypedList, and the Parcel constructor, reached through CREATOR, reads
 * it back with createTypedArrayList.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.CardInfoBean;

import java.util.ArrayList;

public class ParseCardInfoBean implements Parcelable {
    private ArrayList<CardInfoBean> CardInfo = new ArrayList<CardInfoBean>();

    public ParseCardInfoBean() {
    }

    protected ParseCardInfoBean(Parcel in) {
        // Reading replaces the empty default; a list written as null comes back as null rather
        // than empty.
        this.CardInfo = in.createTypedArrayList(CardInfoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count followed by each CardInfoBean's own parcel data, so the reader
        // must pass CardInfoBean.CREATOR to rebuild them.
        dest.writeTypedList(this.CardInfo);
    }

    public static final Parcelable.Creator<ParseCardInfoBean> CREATOR = new Parcelable.Creator<ParseCardInfoBean>() {
        @Override
        public ParseCardInfoBean createFromParcel(Parcel source) {
            return new ParseCardInfoBean(source);
        }

        @Override
        public ParseCardInfoBean[] newArray(int size) {
            return new ParseCardInfoBean[size];
        }
    };

    public ArrayList<CardInfoBean> getCardInfo() {
        return CardInfo;
    }

    public void setCardInfo(ArrayList<CardInfoBean> cardInfo) {
        CardInfo = cardInfo;
    }
}
