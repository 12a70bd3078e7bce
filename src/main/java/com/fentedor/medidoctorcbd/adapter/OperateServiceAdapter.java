/*
 * List-view adapter that fills each order operation row with an icon loaded from a URL, a name,
 * and a hint marker whose visibility follows isShowHint.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OperateServiceBean;

public class OperateServiceAdapter extends EnhancedQuickAdapter<OperateServiceBean> {

    public OperateServiceAdapter(Context context) {
        super(context, R.layout.order_operate_layout);
    }

    @Override
    protected void convert(AdapterHelper adapterHelper, OperateServiceBean operateService, boolean isenable) {

        // bg_banner is the resource handed to setImageUrl alongside the icon URL as its fallback
        // image.
        adapterHelper.setImageUrl(R.id.ivOperateService, operateService.getIcon(), R.drawable.bg_banner);
        adapterHelper.setText(R.id.tvOperateService, operateService.getName());
        adapterHelper.setVisible(R.id.viewHint, operateService.isShowHint());
        adapterHelper.getView(R.id.line);
    }
}
