/*
 * Binds phone contacts to item_phone_contact rows and keeps the ticked rows as a set of positions.
 * A row's heading letter comes from the pinyin spelling of its name, and each row compares its
 * letter with the row above, so the list must already be in pinyin order. Ticking and unticking,
 * setList and hideCheckBox all report the new tick count to the ContactSelectListener.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.pinyin.CharacterParser;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Phone contacts who do not use the app yet, in pinyin order with a letter heading where a new
 * letter starts. In edit mode each row has a tick box; the ticked numbers are sent as one
 * comma-separated text (getSelectedNumbers).
 */
public class ContactsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final CharacterParser parser = CharacterParser.getInstance();
    /**
     * These are positions, not contacts, so they only hold for the list they were made on; setList
     * and hideCheckBox clear them.
     */
    private final Set<Integer> selected = new HashSet<>();
    private List<ContactsBean> contacts;
    private boolean showCheckBox;
    private ContactSelectListener listener;

    public ContactsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows these contacts (already in pinyin order); the ticks are cleared.
     */
    public void setList(List<ContactsBean> contacts) {
        this.contacts = contacts;
        selected.clear();
        notifySelection();
        notifyDataSetChanged();
    }

    public void setOnSelectListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    public void showCheckBox() {
        showCheckBox = true;
        // The ticks are left as they are.
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode; the ticks are cleared.
     */
    public void hideCheckBox() {
        showCheckBox = false;
        selected.clear();
        notifySelection();
        notifyDataSetChanged();
    }

    /**
     * The ticked numbers joined with commas, "" when none.
     */
    public String getSelectedNumbers() {
        StringBuilder numbers = new StringBuilder();
        // Rows are walked in list order, so the numbers follow the list, not the order of ticking:
        // ticks on rows 2 then 0 of phones "a", "b", "c" give "a,c".
        for (int i = 0; i < getCount(); i++) {
            if (selected.contains(i)) {
                if (numbers.length() > 0) {
                    numbers.append(',');
                }
                numbers.append(contacts.get(i).getPhone());
            }
        }
        return numbers.toString();
    }

    /**
     * The first row whose name starts with the letter, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // The section is upper-cased first, so 'b' finds the first 'B' row, and '#' finds the
            // first row whose name starts with no Latin letter.
            if (letterOf(i) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    private char letterOf(int position) {
        String name = contacts.get(position).getName();
        // A null name is spelled as empty.
        String selling = parser.getSelling(name == null ? "" : name).toUpperCase(Locale.ROOT);
        char first = selling.isEmpty() ? '#' : selling.charAt(0);
        // Anything outside A to Z, such as a digit or an empty spelling, becomes '#'.
        return first >= 'A' && first <= 'Z' ? first : '#';
    }

    private void notifySelection() {
        if (listener != null) {
            listener.onSelectedCountChanged(selected.size());
        }
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public ContactsBean getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phone_contact, parent, false);
        }
        ContactsBean contact = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.txt_contact_letter);
        char current = letterOf(position);
        // Example: rows spelled "An", "Bo", "Bu" show the heading on rows 0 and 1 only, since row
        // 2 has the same letter as row 1.
        boolean firstOfLetter = position == 0 || letterOf(position - 1) != current;
        letter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        letter.setText(String.valueOf(current));
        ((TextView) convertView.findViewById(R.id.txt_contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.txt_contact_phone)).setText(contact.getPhone());
        CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_contact);
        // The old listener of a recycled box is removed first, so that setChecked below does not
        // add or remove a position of the row this view showed before.
        box.setOnCheckedChangeListener(null);
        box.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        box.setChecked(selected.contains(position));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selected.add(position);
                } else {
                    // Set.remove takes an Object, so position is boxed to the Integer that add
                    // stored.
                    selected.remove(position);
                }
                notifySelection();
            }
        });
        return convertView;
    }
}
