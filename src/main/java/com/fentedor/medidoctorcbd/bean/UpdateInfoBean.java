/*
 * App update details plus a few session flags, passable between Android components as a
 * Parcelable. forceUpdate, hasIncoming, hasMessage and relogin are plain ints, so nothing here
 * restricts them to 0 or 1. writeToParcel and the Parcel constructor handle the nine fields in one
 * fixed order, which both sides must share.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfoBean implements Parcelable {
    private int forceUpdate;//是否强制更新(0非强制，1强制),
    private String version;//版本号,
    private String packageSize;//安装包大小,
    private String downloadUrl;//下载地址,
    private String updateContent;//更新内容,
    private int hasIncoming;//1是有就诊人0是无就诊人
    private int hasMessage;//1是有消息0没消息
    private String chatUrl;//聊天服务地址
    /**
     * Defaults to 0 like the other int flags; no value range is enforced here.
     */
    private int relogin;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    /**
     * The accessor pair is spelled DownLoadUrl while the field is downloadUrl, so tools that
     * derive property names from getters see downLoadUrl.
     */
    public String getDownLoadUrl() {
        return downloadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downloadUrl = downLoadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public int getHasIncoming() {
        return hasIncoming;
    }

    public void setHasIncoming(int hasIncoming) {
        this.hasIncoming = hasIncoming;
    }

    public int getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(int hasMessage) {
        this.hasMessage = hasMessage;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public int getRelogin() {
        return relogin;
    }

    public void setRelogin(int relogin) {
        this.relogin = relogin;
    }

    public UpdateInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is int, four strings, two ints, string, int; a mismatch with the reading side
        // would misread every later field, for example reading an int where a string was written.
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.version);
        dest.writeString(this.packageSize);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.updateContent);
        dest.writeInt(this.hasIncoming);
        dest.writeInt(this.hasMessage);
        dest.writeString(this.chatUrl);
        dest.writeInt(this.relogin);
    }

    /**
     * Reads each field at the position writeToParcel wrote it.
     */
    protected UpdateInfoBean(Parcel in) {
        this.forceUpdate = in.readInt();
        this.version = in.readString();
        this.packageSize = in.readString();
        this.downloadUrl = in.readString();
        this.updateContent = in.readString();
        this.hasIncoming = in.readInt();
        this.hasMessage = in.readInt();
        this.chatUrl = in.readString();
        this.relogin = in.readInt();
    }

    public static final Creator<UpdateInfoBean> CREATOR = new Creator<UpdateInfoBean>() {
        @Override
        public UpdateInfoBean createFromParcel(Parcel source) {
            return new UpdateInfoBean(source);
        }

        @Override
        public UpdateInfoBean[] newArray(int size) {
            return new UpdateInfoBean[size];
        }
    };
}
