/*
 * Shows service rows with name, price and description, icon, optional earnings text and an on/off
 * switch. convert sets the switch from the item's enabled flag without triggering the listener,
 * then attaches a listener that reports the row position through OpenServiceCallBack. The adapter
 * does not change the item on a toggle; the callback owner has to update the data to match.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ServiceBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

/**
 * @描述 服务开关列表Adapter
 */

public class ManagerServiceAdapter extends BaseRecyclerViewAdapter<ServiceBean> {
    /**
     * Null until setOpenServiceCallBack is called; until then, toggles reach no one.
     */
    private OpenServiceCallBack openServiceCallBack;

    public ManagerServiceAdapter(Context context, RecyclerView recyclerView, @Nullable List<ServiceBean> data) {
        super(context, recyclerView, data, R.layout.item_manager_service_list);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, ServiceBean item, int position, boolean isScrolling) {

        helper.setText(R.id.tvName, item.getName());
        // Joins price and description with a slash; for example, price 30 and description "per
        // visit" give "30/per visit". A null part prints as "null".
        helper.setText(R.id.tvContent, item.getDefaultPrice() + "/" + item.getDefaultDesc());

        SwitchButton sbService = (SwitchButton) helper.getItemView().findViewById(R.id.sbService);

        // The listener is removed before the checked state is set, so binding a reused view does
        // not fire the previous row's listener and report a toggle the user never made. It is
        // attached again only afterwards.
        sbService.setOnCheckedChangeListener(null);
        // setCheckedImmediately skips the switch animation, so a freshly bound row shows its state
        // at once.
        sbService.setCheckedImmediately(item.isEnabled());
        sbService.setOnCheckedChangeListener(new SwitchButtonChanage(position));

        CircleImageView ivPortrait = (CircleImageView) helper.getItemView().findViewById(R.id.ivPortrait);

        ImageLoaderHelper.displayImage(item.getIcon(), ivPortrait, R.drawable.ic_bg_call_head);

        TextView tvPrice = (TextView) helper.getView(R.id.tvPrice);

        // Blank earnings hide the view. Otherwise the text is parsed as HTML, so any markup in the
        // string renders as styling.
        if (StringUtil.isBlank(item.getEarnings())) {
            tvPrice.setVisibility(View.GONE);

        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(Html.fromHtml(item.getEarnings()));
        }
    }


    public interface OpenServiceCallBack {

        void openService(int position);
    }

    public void setOpenServiceCallBack(OpenServiceCallBack openServiceCallBack) {
        this.openServiceCallBack = openServiceCallBack;
    }

    private class SwitchButtonChanage implements android.widget.CompoundButton.OnCheckedChangeListener {
        int position = 0;

        public SwitchButtonChanage(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (openServiceCallBack != null) {
                openServiceCallBack.openService(position);
            }

        }
    }
}
