/*
 * Binds PurseData entries to rows of item_purse_list for a list view, reusing inflated rows
 * through a ViewHolder kept in each row's tag. Rows appear only after setDatas; until then
 * getCount reports zero.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PurseData;
import com.fentedor.medidoctorcbd.utils.StringUtils;

import java.util.List;

public class PurseAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private List<PurseData> datas;

    public PurseAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<PurseData> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows; null is tested first, so size() is never called on
        // a null list.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_purse_list, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.purse_tv_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.purse_tv_time);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.purse_tv_type);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.purse_tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PurseData data = datas.get(position);
        // A null entry writes nothing, so a recycled row keeps the text of whatever entry it
        // showed before.
        if (data != null) {
            viewHolder.tvName.setText(data.name);
            // The title is shown after passing through StringUtils.ToDBC, while name and time are
            // shown as stored.
            viewHolder.tvType.setText(StringUtils.ToDBC(data.title));
            viewHolder.tvTime.setText(data.time);
            // The price is concatenated as stored, with no formatting: a price of "12.50" shows as
            // "¥ + 12.50".
            viewHolder.tvMoney.setText("¥ + " + data.price);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvType;
        TextView tvTime;
        TextView tvMoney;
    }
}
