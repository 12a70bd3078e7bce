/*
 * Lists clinic tools, one row per ClinicToolBean with its name and an icon loaded from img_url,
 * using ic_bg_call_head as the placeholder image.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ClinicToolBean;

import java.util.List;

public class ClinicToolsAdapter extends EnhancedQuickAdapter<ClinicToolBean> {

    public ClinicToolsAdapter(Context context, List<ClinicToolBean> data) {
        // Every tool row uses item_clinic_tools_list, passed to the base adapter as a one-element
        // layout array.
        super(context, data, new int[]{R.layout.item_clinic_tools_list});
    }

    @Override
    protected void convert(AdapterHelper helper, ClinicToolBean item, boolean itemChanged) {
        helper.setText(R.id.tvName, item.getName());
        ImageView ivIcon = (ImageView) helper.getItemView().findViewById(R.id.ivIcon);
        ImageLoaderHelper.displayImage(item.getImg_url(), ivIcon, R.drawable.ic_bg_call_head);
    }
}
