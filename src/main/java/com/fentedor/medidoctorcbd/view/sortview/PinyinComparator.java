package com.fentedor.medidoctorcbd.view.sortview;

import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.pinyin.CharacterParser;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders phone contacts by the pinyin of their names, A to Z; names that do not start with a
 * letter ("#") come last.
 */
public class PinyinComparator implements Comparator<ContactsBean> {

    private final CharacterParser parser = CharacterParser.getInstance();

    @Override
    public int compare(ContactsBean o1, ContactsBean o2) {
        String k1 = key(o1);
        String k2 = key(o2);
        boolean other1 = k1.isEmpty() || !Character.isLetter(k1.charAt(0));
        boolean other2 = k2.isEmpty() || !Character.isLetter(k2.charAt(0));
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return k1.compareTo(k2);
    }

    private String key(ContactsBean contact) {
        String name = contact == null || contact.getName() == null ? "" : contact.getName();
        String selling = parser.getSelling(name);
        return (selling == null ? name : selling).toUpperCase(Locale.ROOT);
    }
}
