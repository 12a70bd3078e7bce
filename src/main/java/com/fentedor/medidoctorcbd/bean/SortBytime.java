/*
 * Orders ChatMsg objects by their created strings: descending when the constructor gets DOWM,
 * ascending for any other state.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.Comparator;

public class SortBytime implements Comparator<ChatMsg> {
    private int state;

    /**
     * 排序规则
     */
    public static final int UP = 1;
    public static final int DOWM = -1;


    public SortBytime(int state) {
        this.state = state;
    }

    @Override
    public int compare(ChatMsg chatMsg1, ChatMsg chatMsg2) {
        if (state == DOWM) {
            return sortDown(chatMsg1.created, chatMsg2.created);
        }
        return sortUp(chatMsg1.created, chatMsg2.created);
    }


    private int sortUp(String oldtime, String newtime) {
        // Plain String order, so times sort by time only in a fixed-width format; e.g. "a" against
        // "b" gives -1, putting "a" first.
        return oldtime.compareTo(newtime) < 0 ? DOWM : ((oldtime.compareTo(newtime)) > 0 ? UP : 0);
    }

    private int sortDown(String oldtime, String newtime) {
        return oldtime.compareTo(newtime) > 0 ? DOWM : ((oldtime.compareTo(newtime)) < 0 ? UP : 0);
    }


}
