/*
 * Binds order rows into a RecyclerView through its own ViewHolder. Each row has a service-type
 * badge tinted from the item's color string, a title, the creation date, a status message and
 * optional earnings. Tapping a row opens OrderDetailActivity through DataManager with the order's
 * route URL, but only when that URL is non-empty. The list is held by reference, so changes to it
 * show only after a notify call on this adapter.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.order.OrderDetailActivity;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
    /**
     * Held as given by the constructor; a null list gives zero rows.
     */
    private List<OrderBean> list;
    private Context context;
    private DataManager mDataManager;

    public MyOrderAdapter(Context context, DataManager dataManager, List<OrderBean> list) {
        this.context = context;
        this.list = list;
        mDataManager = dataManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context and attach set to false, because RecyclerView
        // adds the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderBean orderData = list.get(position);
        // mutate gives this badge its own drawable state, so setColor does not recolor a drawable
        // that other rows share. The color string must be in a form Color.parseColor accepts, such
        // as "#FF8800"; anything else throws IllegalArgumentException.
        GradientDrawable bgShape = (GradientDrawable) holder.tvStatus.getBackground().mutate();
        bgShape.setColor(Color.parseColor(orderData.getServeTypeColor()));
        holder.tvOrderName.setText(orderData.getTitle());
        holder.tvOrderTime.setText(orderData.getOrderCreateDate());
        holder.tvOrderStatus.setText(orderData.getOrderStatusMsg());
        // The earnings icon and text are shown or hidden together. Both branches set both, so a
        // reused row does not keep the previous order's earnings.
        if (!StringUtil.isEmpty(orderData.getEarnings())) {
            holder.ivEarnings.setVisibility(View.VISIBLE);
            holder.tvEarnings.setText(orderData.getEarnings());
            holder.tvEarnings.setVisibility(View.VISIBLE);
        } else {
            holder.tvEarnings.setVisibility(View.GONE);
            holder.ivEarnings.setVisibility(View.GONE);
        }
        holder.tvStatus.setText(orderData.getServeType());

        // The listener is rebuilt on each bind and captures this row's orderData as final, so a
        // click acts on the order currently shown.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isEmpty(orderData.getRouteUrl())) {
                    mDataManager.gotoActivity(OrderDetailActivity.class,orderData.getRouteUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Every child is looked up once, when the holder is created, so binds only set values; the
     * casts expect the layout's views to have matching types.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout view;
        TextView tvStatus;
        TextView tvOrderName;
        TextView tvOrderTime;
        TextView tvOrderStatus;
        AppCompatImageView ivEarnings;
        TextView tvEarnings;

        ViewHolder(View view) {
            super(view);
            // itemView is the view passed to super, so these lookups search within the row.
            this.view = (RelativeLayout) itemView.findViewById(R.id.view);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvOrderName = (TextView) itemView.findViewById(R.id.tvOrderName);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tvOrderTime);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tvOrderStatus);
            ivEarnings = (AppCompatImageView) itemView.findViewById(R.id.ivEarnings);
            tvEarnings = (TextView) itemView.findViewById(R.id.tvEarnings);
        }
    }
}
