/*
 * Lists cities under sticky letter headers and treats the first row as a special entry that is
 * highlighted and shows a refresh link. convert colors each row and, only for position 0, wires
 * the refresh tap to the presenter's getLocation. The header methods group rows by the first
 * character of each item's head string: rows that share that character share one header, and
 * onBindHeaderViewHolder writes the head text into the header view. A refresh tap has effect only
 * after setPresenter has been called.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyAdapterHelper;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.StickyRecyclerHeadersAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.LocationCityBean;
import com.fentedor.medidoctorcbd.ui.location.LocationContract;

import java.util.List;

/**
 * <p>description：城市选择Adapter<p>
 */
public class LocationCityAdapter extends BaseRecyclerViewAdapter<LocationCityBean> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setPresenter is called; the refresh click checks it before calling.
     */
    private LocationContract.presenter mPresenter;

    public LocationCityAdapter(Context context, RecyclerView recyclerView, @Nullable List<LocationCityBean> data) {
        super(context, recyclerView, data, R.layout.item_location_city_list);
    }

    public void setPresenter(LocationContract.presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, LocationCityBean item, int position, boolean isScrolling) {

        TextView tvName = (TextView) helper.getItemView().findViewById(R.id.tvName);
        TextView tvRefresh = (TextView) helper.getItemView().findViewById(R.id.tvRefresh);

        tvName.setText(item.getCityName());

        // Both branches set the color and the refresh visibility, so a reused view that once
        // showed row 0 loses the refresh link and accent color when it is bound to another row.
        if (position == 0) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_R2_D43E72));
            tvRefresh.setVisibility(View.VISIBLE);
            tvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.getLocation();
                    }
                }
            });

        } else {
            tvRefresh.setVisibility(View.GONE);
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
        }

    }

    //获取HeadId
    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the head's first character; for example, a head
        // starting with "A" gives 65, so all rows whose head starts with A sit under one header.
        // An empty head string makes charAt throw StringIndexOutOfBoundsException.
        return get(position).getHead().charAt(0);
    }

    //创建头部view
    @Override
    public BaseRecyAdapterHelper onCreateHeaderViewHolder(ViewGroup parent) {
        // The view is inflated against the parent without attaching it. The layout's root must be
        // a TextView, because onBindHeaderViewHolder casts itemView to one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_city_head, parent, false);
        return new BaseRecyAdapterHelper(parent.getContext(), view);
    }

    //为头部赋值
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // The header shows the whole head string, while grouping uses only its first character.
        String showValue = String.valueOf(getDatas().get(position).getHead());
        textView.setText(showValue);
    }
}
