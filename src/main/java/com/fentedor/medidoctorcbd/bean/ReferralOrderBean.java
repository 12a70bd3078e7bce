/*
 * Referral order data that crosses Android component boundaries as a Parcelable: two IDs, two
 * ReportBean lists and a remark. writeToParcel and the Parcel constructor must handle the fields
 * in the same order (abstractId, serverId, docReports, examples, remark), because Parcel reads are
 * positional. CREATOR is the field Android uses to rebuild an instance.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReferralOrderBean implements Parcelable{
    private String abstractId;
    private String serverId;
    /**
     * Both lists start empty for beans made with the no-arg constructor; after unparceling, they
     * are whatever createTypedArrayList returns.
     */
    private List<ReportBean> docReports=new ArrayList<>();
    private List<ReportBean> examples=new ArrayList<>();
    private String remark;

    public String getAbstractId() {
        return abstractId;
    }

    public void setAbstractId(String abstractId) {
        this.abstractId = abstractId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public List<ReportBean> getDocReports() {
        return docReports;
    }

    public void setDocReports(List<ReportBean> docReports) {
        this.docReports = docReports;
    }

    public List<ReportBean> getExamples() {
        return examples;
    }

    public void setExamples(List<ReportBean> examples) {
        this.examples = examples;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Public no-arg constructor for ordinary creation, separate from the protected one that reads
     * a Parcel.
     */
    public ReferralOrderBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.abstractId);
        dest.writeString(this.serverId);
        // writeTypedList writes a marker for a null list, and createTypedArrayList on the reading
        // side turns it back into null, not an empty list.
        dest.writeTypedList(this.docReports);
        dest.writeTypedList(this.examples);
        dest.writeString(this.remark);
    }

    /**
     * Mirrors writeToParcel step by step; a new field has to be added at the same position in both
     * methods, or every later read gets the wrong value.
     */
    protected ReferralOrderBean(Parcel in) {
        this.abstractId = in.readString();
        this.serverId = in.readString();
        this.docReports = in.createTypedArrayList(ReportBean.CREATOR);
        this.examples = in.createTypedArrayList(ReportBean.CREATOR);
        this.remark = in.readString();
    }

    public static final Creator<ReferralOrderBean> CREATOR = new Creator<ReferralOrderBean>() {
        @Override
        public ReferralOrderBean createFromParcel(Parcel source) {
            return new ReferralOrderBean(source);
        }

        @Override
        public ReferralOrderBean[] newArray(int size) {
            return new ReferralOrderBean[size];
        }
    };
}
