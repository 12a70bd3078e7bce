package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field of expertise ("be good at") the doctor can pick: id and name from
 * {@link SpecialtyEntity}, the parent field's id (empty for a top-level field) and whether it is
 * selected. Parcelable for doctor beans, and Serializable (through the base class) for maps of
 * picks passed between screens.
 */
public class SpecialtyBean extends SpecialtyEntity implements Parcelable {
    private static final long serialVersionUID = 1L;

    private String parentId;
    private boolean select;

    public SpecialtyBean() {
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    protected SpecialtyBean(Parcel in) {
        setId(in.readString());
        setName(in.readString());
        this.parentId = in.readString();
        this.select = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeString(this.parentId);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<SpecialtyBean> CREATOR = new Parcelable.Creator<SpecialtyBean>() {
        @Override
        public SpecialtyBean createFromParcel(Parcel source) {
            return new SpecialtyBean(source);
        }

        @Override
        public SpecialtyBean[] newArray(int size) {
            return new SpecialtyBean[size];
        }
    };
}
