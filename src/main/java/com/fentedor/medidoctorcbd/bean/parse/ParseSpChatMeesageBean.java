/*
 * Parcelable holder for a list of AssistantMessageBean that also extends BaseBean parameterized
 * with the same type. Only msglist is written by writeToParcel and read by the Parcel constructor,
 * so any state BaseBean keeps is not carried across a parcel.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedor.medidoctorcbd.bean.AssistantMessageBean;
import com.fentedor.medidoctorcbd.bean.BaseBean;

import java.util.ArrayList;

public class ParseSpChatMeesageBean extends BaseBean<AssistantMessageBean> implements Parcelable {

    public ParseSpChatMeesageBean() {
        // The field has no initializer, so each constructor must assign it. This one gives an
        // empty list.
        msglist = new ArrayList<>();
    }

    protected ParseSpChatMeesageBean(Parcel in) {
        // Uses AssistantMessageBean.CREATOR to match the writeTypedList call in writeToParcel, and
        // yields null if a null list was written.
        msglist = in.createTypedArrayList(AssistantMessageBean.CREATOR);
    }

    public static final Creator<ParseSpChatMeesageBean> CREATOR = new Creator<ParseSpChatMeesageBean>() {
        @Override
        public ParseSpChatMeesageBean createFromParcel(Parcel in) {
            return new ParseSpChatMeesageBean(in);
        }

        @Override
        public ParseSpChatMeesageBean[] newArray(int size) {
            return new ParseSpChatMeesageBean[size];
        }
    };

    private ArrayList<AssistantMessageBean> msglist;

    public ArrayList<AssistantMessageBean> getMsglist() {
        return msglist;
    }

    public void setMsglist(ArrayList<AssistantMessageBean> msglist) {
        this.msglist = msglist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(msglist);
    }
}
