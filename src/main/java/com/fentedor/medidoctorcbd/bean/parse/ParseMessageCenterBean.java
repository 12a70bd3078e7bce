/*
 * Holds a message-center record of an unread count, a model name and a list of MessageCenterBean,
 * and makes it Parcelable. writeToParcel writes the int, the string and the list in that fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.MessageCenterBean;

import java.util.ArrayList;

public class ParseMessageCenterBean implements Parcelable {
    /**
     * Defaults to 0 until set; no check here ties it to the size of the message list.
     */
    private int unReadNum;
    private String modelName;
    private ArrayList<MessageCenterBean> message = new ArrayList<>();

    public ParseMessageCenterBean() {
    }

    protected ParseMessageCenterBean(Parcel in) {
        // Reads follow the write order exactly: int, then string, then list; any change to one
        // side must be mirrored on the other, or later fields read the wrong bytes.
        this.unReadNum = in.readInt();
        // A null modelName is written as a null string and read back as null.
        this.modelName = in.readString();
        // A message list written as null comes back null, replacing the empty default.
        this.message = in.createTypedArrayList(MessageCenterBean.CREATOR);
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public ArrayList<MessageCenterBean> getMessage() {
        return message;
    }

    public void setMessage(ArrayList<MessageCenterBean> message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, three unread items with two messages are written as the int 3, the model
        // name, then count 2 followed by both entries.
        dest.writeInt(this.unReadNum);
        dest.writeString(this.modelName);
        dest.writeTypedList(this.message);
    }

    public static final Parcelable.Creator<ParseMessageCenterBean> CREATOR = new Parcelable.Creator<ParseMessageCenterBean>() {
        @Override
        public ParseMessageCenterBean createFromParcel(Parcel source) {
            return new ParseMessageCenterBean(source);
        }

        @Override
        public ParseMessageCenterBean[] newArray(int size) {
            return new ParseMessageCenterBean[size];
        }
    };
}
