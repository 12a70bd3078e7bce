/*
 * Bundles three int counters, a tag-list URL string and a list of PatientBean, and makes them
 * Parcelable. writeToParcel and the Parcel constructor move the fields in the same fixed order:
 * the ints first, then the string, then the typed list. Adding or reordering a field means
 * changing both methods the same way, or later values are read from the wrong positions.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.PatientBean;

import java.util.ArrayList;
import java.util.List;

public class ParsePatientList implements Parcelable {

    private int fllowCount;
    private int pageCount;
    private int signCount;
    private String tagListURL;
    /**
     * Initialized empty, so a bean built with the no-argument constructor returns a non-null list.
     * The Parcel constructor replaces it.
     */
    private List<PatientBean> patientList = new ArrayList<>();

    public ParsePatientList() {
    }

    protected ParsePatientList(Parcel in) {
        fllowCount = in.readInt();
        pageCount = in.readInt();
        signCount = in.readInt();
        tagListURL = in.readString();
        // Rebuilt through PatientBean.CREATOR, and a list that was null when written comes back
        // null here.
        patientList = in.createTypedArrayList(PatientBean.CREATOR);
    }

    public static final Creator<ParsePatientList> CREATOR = new Creator<ParsePatientList>() {
        @Override
        public ParsePatientList createFromParcel(Parcel in) {
            return new ParsePatientList(in);
        }

        @Override
        public ParsePatientList[] newArray(int size) {
            return new ParsePatientList[size];
        }
    };

    public int getFllowCount() {
        return fllowCount;
    }

    public void setFllowCount(int fllowCount) {
        this.fllowCount = fllowCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public String getTagListURL() {
        return tagListURL;
    }

    public void setTagListURL(String tagListURL) {
        this.tagListURL = tagListURL;
    }

    public List<PatientBean> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<PatientBean> patientList) {
        this.patientList = patientList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor: fllowCount, pageCount, signCount,
        // tagListURL, then patientList. A null tagListURL is written by writeString and read back
        // as null.
        dest.writeInt(fllowCount);
        dest.writeInt(pageCount);
        dest.writeInt(signCount);
        dest.writeString(tagListURL);
        dest.writeTypedList(patientList);
    }
}
