/*
 * Holds one message-center entry and makes it Parcelable; writeToParcel and the Parcel constructor
 * move six strings and one int in a fixed order, and CREATOR rebuilds the entry from that order.
 * The read state is an int flag and the colour a hex string, both kept as received.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the message center: type label, text, time, colour, read flag (0 unread, 1 read) and
 * the route it opens.
 */
public class MessageCenterBean implements Parcelable {
    private String id;
    private String type;
    private String content;
    private String createTime;
    /**
     * For example "FF0000" is red; the '#' that colour parsers such as Color.parseColor expect is
     * not part of the stored value.
     */
    private String color;  // RRGGBB, without '#'
    /**
     * An int rather than a boolean: 0 unread, 1 read; nothing here rejects other values.
     */
    private int isRead;
    private String route;

    public MessageCenterBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * isRead is read with readInt between the strings, mirroring writeInt in writeToParcel;
     * reordering either side shifts every later field.
     */
    protected MessageCenterBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.color = in.readString();
        this.isRead = in.readInt();
        this.route = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.color);
        dest.writeInt(this.isRead);
        dest.writeString(this.route);
    }

    /**
     * Android finds this by the name CREATOR, so it must stay public static final.
     */
    public static final Parcelable.Creator<MessageCenterBean> CREATOR = new Parcelable.Creator<MessageCenterBean>() {
        @Override
        public MessageCenterBean createFromParcel(Parcel source) {
            return new MessageCenterBean(source);
        }

        @Override
        public MessageCenterBean[] newArray(int size) {
            return new MessageCenterBean[size];
        }
    };
}
