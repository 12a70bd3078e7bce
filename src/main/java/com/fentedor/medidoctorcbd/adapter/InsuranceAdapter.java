/*
 * Lists insurance products in a ListView, each row showing a name and an amount in yuan. Tapping
 * the name opens that product's policy URL through the router, using the adapter's context. A row
 * view is reused when the ListView passes one in, and its child views are fetched through the
 * ViewHolder helper.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.InsuranceBean;
import com.fentedor.medidoctorcbd.utils.ViewHolder;

import java.util.ArrayList;

public class InsuranceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<InsuranceBean> mInsuranceList;
    private LayoutInflater mLayoutInflater;

    public InsuranceAdapter(Context context, ArrayList<InsuranceBean> insuranceList) {
        mContext = context;
        mInsuranceList = insuranceList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mInsuranceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInsuranceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final InsuranceBean insuranceBean = mInsuranceList.get(position);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_insurance, null);
        }

        TextView tvInsuranceName = ViewHolder.get(convertView, R.id.tvInsuranceName);
        TextView tvInsurancePrice = ViewHolder.get(convertView, R.id.tvInsurancePrice);

        // An amount of 100 shows as 100元.
        tvInsurancePrice.setText(insuranceBean.getInsuranceAmount() + "元");
        tvInsuranceName.setText(insuranceBean.getInsuranceName());

        // The listener is set again on every bind. A reused row therefore opens the URL of the
        // item it shows now, captured through the final insuranceBean.
        tvInsuranceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goInsuranceDetail(insuranceBean.getLookPolicyUrl());
            }
        });

        return convertView;
    }

    private void goInsuranceDetail(String url) {
        Routers.open(mContext, url);
    }


}
