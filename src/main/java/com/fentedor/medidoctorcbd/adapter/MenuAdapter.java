/*
 * Fills item_menu rows from a MenuNav list given at construction. Each row shows the entry's icon
 * resource, its name and a dot whose visibility follows isShow. The list is held by reference, so
 * changes to its entries appear after notifyDataSetChanged.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.MenuNav;

import java.util.List;

/**
 * Rows of the main screen's side menu: icon, name and a red dot while the entry has news.
 */
public class MenuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MenuNav> items;

    public MenuAdapter(Context context, List<MenuNav> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuNav getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_menu, parent, false);
        }
        MenuNav item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.img_menu_icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.txt_menu_name)).setText(item.getName());
        // Visibility is set in both directions because rows are recycled. Setting only VISIBLE
        // would leave a dot on a reused row whose entry has no news. GONE also frees the dot's
        // space.
        convertView.findViewById(R.id.view_menu_dot).setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
