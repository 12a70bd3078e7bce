/*
 * Fills a list or grid of certificate samples from a list of Indentity items, one item_certificate
 * view per item, reusing recycled views. The type given at construction decides for every row
 * whether the caption is shown.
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
import com.fentedor.medidoctorcbd.bean.Indentity;

import java.util.List;

/**
 * Sample certificate pictures of the certification form: each shows its picture and caption;
 * type 1 shows the caption under the picture, other types the picture alone.
 */
public class CertificateAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int type;
    private List<Indentity> items;

    public CertificateAdapter(Context context, int type) {
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * The list is kept, not copied, and nothing is redrawn here.
     */
    public void setData(List<Indentity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Before setData there are no rows.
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
            convertView = inflater.inflate(R.layout.item_certificate, parent, false);
        }
        Indentity item = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.img_certificate);
        // An imageId of 0 sets no picture.
        if (item.imageId != 0) {
            image.setImageResource(item.imageId);
        }
        TextView title = (TextView) convertView.findViewById(R.id.txt_certificate_title);
        title.setText(item.title);
        // The caption text is set in every case and only its visibility depends on type, so with
        // type 2 the row shows the picture alone.
        title.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
