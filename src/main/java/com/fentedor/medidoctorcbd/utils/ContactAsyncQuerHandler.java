package com.fentedor.medidoctorcbd.utils;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.pinyin.CharacterParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone's contacts (name, number, contact id) in the background and hands them to the
 * listener on the thread that created this handler (the main thread). Each contact gets its index
 * letter: the upper-case first letter of the name's pinyin, or "#". Numbers lose spaces and
 * dashes; a number listed twice is kept once. Needs the READ_CONTACTS permission; without it, or
 * when nothing can be read, the listener gets an empty list.
 */
public class ContactAsyncQuerHandler extends AsyncQueryHandler {

    /**
     * Receives the contacts of one query.
     */
    public interface onGetContactListener {
        void getContactList(List<ContactBean> contactBeanList);
    }

    private static final int TOKEN_CONTACTS = 1;
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    private final onGetContactListener listener;

    public ContactAsyncQuerHandler(ContentResolver cr, onGetContactListener listener) {
        super(cr);
        this.listener = listener;
    }

    /**
     * Starts reading all phone numbers of the contacts, sorted by the contacts' sort key.
     */
    public void startQuery() {
        try {
            startQuery(TOKEN_CONTACTS, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        } catch (RuntimeException e) {
            deliver(new ArrayList<ContactBean>());
        }
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        List<ContactBean> list = new ArrayList<>();
        if (cursor != null) {
            try {
                Set<String> seen = new HashSet<>();
                CharacterParser parser = CharacterParser.getInstance();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = normalize(cursor.getString(1));
                    if (number.length() == 0 || !seen.add(number)) {
                        continue;
                    }
                    ContactBean bean = new ContactBean();
                    bean.setRealname(name == null || name.trim().length() == 0 ? number : name);
                    bean.setPhone(number);
                    bean.setContactId(cursor.getLong(2));
                    bean.setSortLetters(sortLetter(parser, bean.getRealname()));
                    list.add(bean);
                }
            } catch (RuntimeException e) {
                // What was read so far is still delivered.
            } finally {
                cursor.close();
            }
        }
        deliver(list);
    }

    private void deliver(List<ContactBean> list) {
        if (listener != null) {
            listener.getContactList(list);
        }
    }

    /**
     * "138 1234-5678" gives "13812345678"; null gives "".
     */
    private static String normalize(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c != ' ' && c != '-' && c != '(' && c != ')') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String sortLetter(CharacterParser parser, String name) {
        String pinyin = parser.getSelling(name.trim());
        if (pinyin.length() == 0) {
            return "#";
        }
        String first = pinyin.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }
}
