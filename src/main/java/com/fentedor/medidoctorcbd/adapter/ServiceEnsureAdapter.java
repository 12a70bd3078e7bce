/*
 * Lists insurance names, one per row, with the price label shown only on the first row. The label
 * is hidden on every other row as INVISIBLE, so it still takes its space in the layout.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;

import java.util.List;

public class ServiceEnsureAdapter extends EnhancedQuickAdapter<InsuranceBean> {

    private Context mContext;

    public ServiceEnsureAdapter(Context context, List<InsuranceBean> data) {
        super(context, data, R.layout.service_ensure_item);
        mContext = context;
    }

    @Override
    protected void convert(AdapterHelper helper, InsuranceBean item, boolean panding) {
        TextView tvInsurancePrice = (TextView) helper.getView(R.id.tvInsurancePrice);
        // Visibility is set on both branches because list views are reused, and a view last used
        // for row 0 would otherwise keep the label shown.
        if (helper.getPosition() == 0) {
            tvInsurancePrice.setVisibility(View.VISIBLE);
        } else {
            tvInsurancePrice.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tvInsurance, item.getInsuranceName());
    }
}
