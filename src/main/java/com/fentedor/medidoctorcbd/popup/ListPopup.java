/*
 * Base popup that shows a list of strings in a ListView and hands a tapped line to the subclass's
 * onPicked.
 */
package com.fentedor.medidoctorcbd.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup listing lines of text; tapping one closes the popup and reports the line.
 */
abstract class ListPopup extends PopupWindow {

    /**
     * The adapter is built on this list itself, so setItems changes it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    ListPopup(Context context, int width) {
        super(context);
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The line is read before dismiss, and onPicked runs after the popup has closed.
                String item = items.get(position);
                dismiss();
                onPicked(position, item);
            }
        });
        setContentView(list);
        // The width is the subclass's choice; the height follows the rows.
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable with a background drawable set, so a touch
        // outside it or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Replaces the lines (null leaves the popup empty).
     */
    void setItems(List<String> lines) {
        items.clear();
        if (lines != null) {
            items.addAll(lines);
        }
        adapter.notifyDataSetChanged();
    }

    abstract void onPicked(int position, String item);
}
