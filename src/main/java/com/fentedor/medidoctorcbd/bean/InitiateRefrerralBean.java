/*
 * Bundles four string identifiers used to start a referral and makes them Parcelable so they can
 * pass between Android components, writing and reading the fields in one fixed order.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InitiateRefrerralBean implements Parcelable {
    private String abstractId;//摘要ID
    private String patientId;//病历ID patientID
    private String url;//点击加载的URL
    private String task2Id;//任务详情的id

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTask2Id() {
        return task2Id;
    }

    public void setTask2Id(String task2Id) {
        this.task2Id = task2Id;
    }

    /**
     * Returns 0, so no special-content flags are reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes abstractId, patientId, url and task2Id in that order; the Parcel constructor reads
     * them back by position, so any added or reordered field must change both methods the same way
     * or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.abstractId);
        dest.writeString(this.patientId);
        dest.writeString(this.url);
        dest.writeString(this.task2Id);
    }

    public InitiateRefrerralBean() {
    }

    protected InitiateRefrerralBean(Parcel in) {
        this.abstractId = in.readString();
        this.patientId = in.readString();
        this.url = in.readString();
        this.task2Id = in.readString();
    }

    /**
     * The framework looks up this Creator by the exact name CREATOR to rebuild instances; newArray
     * only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<InitiateRefrerralBean> CREATOR = new Parcelable.Creator<InitiateRefrerralBean>() {
        @Override
        public InitiateRefrerralBean createFromParcel(Parcel source) {
            return new InitiateRefrerralBean(source);
        }

        @Override
        public InitiateRefrerralBean[] newArray(int size) {
            return new InitiateRefrerralBean[size];
        }
    };
}
