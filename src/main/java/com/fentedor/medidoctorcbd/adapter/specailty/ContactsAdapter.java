/*
 * Lists contact groups, inflating or reusing one group layout per row and setting its title from
 * the group type: 1 gives the assistant title and any other type the general-practitioner title.
 * Each row builds a new ContactsSubAdapter from the group's type and list and hands it to the
 * nested CustomListView, so the nested doctor rows are rebuilt on every getView call.
 */
package com.fentedor.medidoctorcbd.adapter.specailty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.specialty.SpContactsBean;
import com.fentedor.medidoctorcbd.widget.view.CustomListView;

import java.util.List;

/**
 * Groups of the specialist's contacts tab: type 1 the doctors' assistant, type 2 the general
 * practitioners; each group shows its doctors through ContactsSubAdapter.
 */
public class ContactsAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<SpContactsBean> groups;

    public ContactsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores only the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<SpContactsBean> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public SpContactsBean getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to the parent, because the list view attaches the row
            // itself.
            convertView = inflater.inflate(R.layout.item_sp_contacts_group, parent, false);
        }
        SpContactsBean group = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_group_title))
                .setText(group.getType() == 1 ? "医生助手" : "我的全科医生");
        // A new sub-adapter on every call, so a recycled row never keeps another group's doctors.
        ContactsSubAdapter doctors = new ContactsSubAdapter(context, group.getType());
        doctors.setDatas(group.getList());
        ((CustomListView) convertView.findViewById(R.id.lv_group_doctors)).setAdapter(doctors);
        return convertView;
    }
}
