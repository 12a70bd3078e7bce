/*
 * Fills item_upload_image cells from a list of Indentity entries. The entry's type decides what
 * each cell shows: type 2 loads the entry's url through the app's ImageLoader, with default_image
 * as its placeholder. Any other type gets the fixed add-picture drawable. The list is held by
 * reference, so changes show after notifyDataSetChanged.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.Indentity;
import com.fentedor.medidoctorcbd.image.ImageLoader;

import java.util.List;

/**
 * Uploaded certificate pictures of the certification form: an entry of type 2 shows its uploaded
 * picture, type 1 is the "add picture" slot.
 */
public class ImageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private List<Indentity> items;

    public ImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader(context, R.drawable.default_image);
    }

    public void setData(List<Indentity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells, so getItem is never asked for a position before setData is
        // called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Indentity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_upload_image, parent, false);
        }
        Indentity item = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.img_upload);
        // Any type other than 2 falls to the add drawable, not only type 1. The else branch also
        // replaces a picture that a recycled cell still shows from an earlier entry.
        if (item.type == 2) {
            imageLoader.displayImage(item.url, image);
        } else {
            image.setImageResource(R.drawable.add_image);
        }
        return convertView;
    }
}
