/*
 * Holds one hospital department and its selection flag, and passes it between Android components
 * as a Parcelable. writeToParcel writes id, name and parentId as strings and then select as a
 * byte, and the Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital department; parentId is empty for a top-level department. select marks the chosen one
 * in lists.
 */
public class DepartmentBean implements Parcelable {
    private String id;
    private String name;
    private String parentId;
    /**
     * The flag is kept in the object itself, so the selection travels with it through the parcel.
     */
    private boolean select;

    public DepartmentBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Same as {@link #setSelect(boolean)}; used by the old screens.
     */
    public void setIsSelect(boolean select) {
        this.select = select;
    }

    protected DepartmentBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.parentId = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        this.select = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<DepartmentBean> CREATOR = new Parcelable.Creator<DepartmentBean>() {
        @Override
        public DepartmentBean createFromParcel(Parcel source) {
            return new DepartmentBean(source);
        }

        @Override
        public DepartmentBean[] newArray(int size) {
            return new DepartmentBean[size];
        }
    };
}
