/*
 * Parcelable wrapper around a list of Users named recommendPatients, written with writeTypedList
 * and rebuilt with createTypedArrayList through Users.CREATOR.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.Users;

import java.util.ArrayList;

public class ParseUsersBean implements Parcelable {

    protected ParseUsersBean(Parcel in) {
        recommendPatients = in.createTypedArrayList(Users.CREATOR);
    }

    public static final Creator<ParseUsersBean> CREATOR = new Creator<ParseUsersBean>() {
        @Override
        public ParseUsersBean createFromParcel(Parcel in) {
            return new ParseUsersBean(in);
        }

        @Override
        public ParseUsersBean[] newArray(int size) {
            return new ParseUsersBean[size];
        }
    };

    public ParseUsersBean() {
        // The field has no initializer, so this constructor supplies an empty list. The Parcel
        // constructor instead takes whatever list createTypedArrayList returns, including null.
        recommendPatients = new ArrayList<>();
    }
    /**
     * Package-private, so classes in this package can reach it directly, besides the getter and
     * setter.
     */
    ArrayList<Users> recommendPatients;

    public ArrayList<Users> getRecommendPatients() {
        return recommendPatients;
    }

    public void setRecommendPatients(ArrayList<Users> recommendPatients) {
        this.recommendPatients = recommendPatients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(recommendPatients);
    }
}
