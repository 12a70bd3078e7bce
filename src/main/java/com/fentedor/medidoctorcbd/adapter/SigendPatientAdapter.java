/*
 * Binds each signed patient row with avatar, red dot, name, address and a flow of label tags. The
 * red dot depends on the patient's status string, and the tags are drawn by a new
 * ItemLabelTagAdapter built from the patient's tag list on each bind.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PatientBean;

import common.flowlayout.TagFlowLayout;
import common.wheelview.imageview.CircleImageView;

import java.util.List;

/**
 * 签约患者列表的适配器
 */

public class SigendPatientAdapter extends BaseRecyclerViewAdapter<PatientBean> {

    /**
     * Kept so each row's tag adapter can be built.
     */
    private Context context;

    public SigendPatientAdapter(RecyclerView recyclerView, List<PatientBean> datas, Context context) {
        super(recyclerView, datas, R.layout.item_patient);
        this.context = context;
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, PatientBean item, int position, boolean isScrolling) {
        // The views are looked up on every bind rather than cached by this adapter.
        CircleImageView ivIcon = (CircleImageView) helper.getItemView().findViewById(R.id.ivIcon);
        ImageView ivTip = (ImageView) helper.getItemView().findViewById(R.id.ivTip);
        TextView tvName = (TextView) helper.getItemView().findViewById(R.id.tvName);
        TextView tvAddress = (TextView) helper.getItemView().findViewById(R.id.tvAddress);
        TagFlowLayout flTag = (TagFlowLayout) helper.getItemView().findViewById(R.id.flTag);
        // The default avatar is used while loading or when there is no portrait.
        ImageLoaderHelper.displayImage(item.getPortrait(), ivIcon, R.drawable.me_avatar_default);
        // The red dot starts hidden on every bind. Only "1" shows it and "2" hides it;
        // a null status or other values leave it hidden.
        ivTip.setVisibility(View.INVISIBLE);
        if (item.getReddotStatus() != null) {
            if (item.getReddotStatus().equals("1")) {//为1时显示小红点，为2时隐藏
                ivTip.setVisibility(View.VISIBLE);
            } else if (item.getReddotStatus().equals("2")) {
                ivTip.setVisibility(View.INVISIBLE);
            }
        }
        tvName.setText(item.getRealname());
        tvAddress.setText(item.getAddress());
        // A new tag adapter replaces the one a reused view had, so each row shows only its own
        // patient's tags.
        flTag.setAdapter(new ItemLabelTagAdapter(context, item.getTags()));
    }
}
