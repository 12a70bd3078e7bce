/*
 * Shows each string of a dialog's list as the text of one row, with no other binding or state.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;

import java.util.List;

public class InsuraceDialogAdapter extends EnhancedQuickAdapter<String> {

    public InsuraceDialogAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_list_message_dialog);
    }

    @Override
    protected void convert(AdapterHelper adapterHelper, String s, boolean b) {
        adapterHelper.setText(R.id.tvItem, s);
    }
}
