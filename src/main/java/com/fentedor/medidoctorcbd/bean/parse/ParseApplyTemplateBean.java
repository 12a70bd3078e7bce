/*
 * Carries one TemplateBean so it can be passed between Android components as a Parcelable.
 * writeToParcel nests the template with writeParcelable, and CREATOR rebuilds the holder through
 * the Parcel constructor, which reads the template back with readParcelable.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.TemplateBean;

public class ParseApplyTemplateBean implements Parcelable {
    private TemplateBean template;

    public TemplateBean getTemplate() {
        return template;
    }

    public void setTemplate(TemplateBean template) {
        this.template = template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the object's class name before its contents, so a null template
        // is written as a null marker and comes back as null.
        dest.writeParcelable(this.template, flags);
    }

    public ParseApplyTemplateBean() {
    }

    protected ParseApplyTemplateBean(Parcel in) {
        // The class loader resolves the stored class name back to TemplateBean; reading must
        // mirror the single write in writeToParcel.
        this.template = in.readParcelable(TemplateBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ParseApplyTemplateBean> CREATOR = new Parcelable.Creator<ParseApplyTemplateBean>() {
        @Override
        public ParseApplyTemplateBean createFromParcel(Parcel source) {
            return new ParseApplyTemplateBean(source);
        }

        @Override
        public ParseApplyTemplateBean[] newArray(int size) {
            return new ParseApplyTemplateBean[size];
        }
    };
}
