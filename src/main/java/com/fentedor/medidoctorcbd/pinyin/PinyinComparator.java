/*
 * Orders contacts by sort letter. "@" goes before everything and "#" after everything. Any other
 * pair falls back to String.compareTo, so for example "A" comes before "B".
 */
package com.fentedor.medidoctorcbd.pinyin;

import com.fentedor.medidoctorcbd.bean.ContactBean;

import java.util.Comparator;

/**
 * a-z比较器
 *
 */
public class PinyinComparator implements Comparator<ContactBean> {

    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            // Reached when o1 is "@" or o2 is "#" and the letters differ. For example, "@" against
            // "A" gives -1.
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
