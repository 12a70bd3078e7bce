/*
 * Orders invitation users by sort letter in the same way as the contact comparator. "@" goes
 * first, "#" goes last, and other letters use String.compareTo.
 */
package com.fentedor.medidoctorcbd.pinyin;

import com.fentedor.medidoctorcbd.bean.InvitationUserBean;

import java.util.Comparator;

/**
 * a-z比较器
 *
 */
public class PinyinInvitationComparator implements Comparator<InvitationUserBean> {

    @Override
    public int compare(InvitationUserBean o1, InvitationUserBean o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Equal letters have already returned 0, so from here on the two letters differ. For
        // example, "B" against "#" returns -1.
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
