/*
 * Binds earnings records to RecyclerView rows: name, time and amount text, an optional
 * description, and per-row colours given as colour strings on each record. Rows are grouped by
 * month, and the month label shows on the first row and on each row whose month differs from the
 * row above it. The layout's own text colours are captured from the first bound row and kept in
 * two fields, so recycled rows without a colour of their own can be put back to the layout's
 * colour.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PurseBean;

import java.util.List;

public class EarningsAdapter extends BaseRecyclerViewAdapter<PurseBean> {
    /**
     * Original text colours of the amount and description views, read once from the layout; both
     * are null until the first convert call.
     */
    private ColorStateList defaultMoneyColor;
    private ColorStateList defaultDescColor;
    public EarningsAdapter(Context context, RecyclerView recyclerView, @Nullable List<PurseBean> data) {
        super(context, recyclerView, data, R.layout.earnings_item);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, PurseBean item, int position, boolean isScrolling) {
        TextView tvMoney = (TextView) helper.getView(R.id.tvMoney);
        TextView tvDescription = (TextView) helper.getView(R.id.tvDescription);
        // Captured before any colour is set on this row, so the layout's colour is saved and not
        // an item's colour.
        if (defaultMoneyColor == null)
            defaultMoneyColor = tvMoney.getTextColors();
        if (defaultDescColor == null)
            defaultDescColor = tvDescription.getTextColors();
        helper.setText(R.id.tvName, item.getRealname());
        helper.setText(R.id.tvTime, item.getCreated());
        helper.setText(R.id.tvMoney, item.getPrice());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A blank
        // value restores the layout's default text colour.
        if (!StringUtil.isBlank(item.getColorStatusText()))
            helper.setTextColor(R.id.tvMoney, Color.parseColor(item.getColorStatusText()));
        else
            tvMoney.setTextColor(defaultMoneyColor);

        // A blank description hides the view, and the description colour is only touched when the
        // view is shown.
        if (StringUtil.isBlank(item.getDescription()))
            helper.setVisible(R.id.tvDescription, false);
        else {
            helper.setVisible(R.id.tvDescription, true);
            helper.setText(R.id.tvDescription, item.getDescription());
            if (!StringUtil.isBlank(item.getDescColor()))
                helper.setTextColor(R.id.tvDescription, Color.parseColor(item.getDescColor()));
            else
                tvDescription.setTextColor(defaultDescColor);
        }

        helper.setText(R.id.tvGroupName, item.getInMonth());
        // Position 0 is checked first so isShowGroup never looks up index -1. Example: months
        // March, March, April at positions 0, 1 and 2 show the label at 0 and 2 and hide it at 1.
        if (position == 0) {
            helper.setVisible(R.id.tvGroupName, true);
        } else if (isShowGroup(position, item)) {
            helper.setVisible(R.id.tvGroupName, true);
        } else {
            helper.setVisible(R.id.tvGroupName, false);
        }
    }

    private boolean isShowGroup(int position, PurseBean item) {
        // Despite its name, this is the item one position above the current row.
        PurseBean nextBean = get(position - 1);
        if (nextBean != null && !item.getInMonth().equals(nextBean.getInMonth())) {
            return true;
        } else {
            return false;
        }
    }
    
}
