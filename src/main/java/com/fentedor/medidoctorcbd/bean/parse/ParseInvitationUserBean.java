/*
 * Holds two lists of InvitationUserBean, patientTel and nonPatgientTel, both starting empty, and
 * makes them Parcelable. writeToParcel writes the two lists one after the other with
 * writeTypedList, and the Parcel constructor, reached through CREATOR, reads them back with
 * createTypedArrayList in the same order.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.InvitationUserBean;

import java.util.ArrayList;

public class ParseInvitationUserBean implements Parcelable {
    private ArrayList<InvitationUserBean> patientTel = new ArrayList<>();
    private ArrayList<InvitationUserBean> nonPatgientTel = new ArrayList<>();

    public ParseInvitationUserBean() {
    }

    protected ParseInvitationUserBean(Parcel in) {
        this.patientTel = in.createTypedArrayList(InvitationUserBean.CREATOR);
        // The reads must follow the write order, patientTel then nonPatgientTel; swapping them
        // would put each list in the other's field, since neither list carries a label in the
        // parcel.
        this.nonPatgientTel = in.createTypedArrayList(InvitationUserBean.CREATOR);
    }

    public ArrayList<InvitationUserBean> getPatientTel() {
        return patientTel;
    }

    public void setPatientTel(ArrayList<InvitationUserBean> patientTel) {
        this.patientTel = patientTel;
    }

    public ArrayList<InvitationUserBean> getNonPatgientTel() {
        return nonPatgientTel;
    }

    public void setNonPatgientTel(ArrayList<InvitationUserBean> nonPatgientTel) {
        this.nonPatgientTel = nonPatgientTel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, two patientTel entries and one nonPatgientTel entry are written as count 2,
        // the two entries, count 1, then the one entry.
        dest.writeTypedList(this.patientTel);
        // A null list here is written as a null marker and read back as null, not as the empty
        // default.
        dest.writeTypedList(this.nonPatgientTel);
    }

    public static final Parcelable.Creator<ParseInvitationUserBean> CREATOR = new Parcelable.Creator<ParseInvitationUserBean>() {
        @Override
        public ParseInvitationUserBean createFromParcel(Parcel source) {
            return new ParseInvitationUserBean(source);
        }

        @Override
        public ParseInvitationUserBean[] newArray(int size) {
            return new ParseInvitationUserBean[size];
        }
    };
}
