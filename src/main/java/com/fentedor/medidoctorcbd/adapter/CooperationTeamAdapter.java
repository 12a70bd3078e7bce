/*
 * Fills cooperation-team rows in a RecyclerView with a doctor's avatar, name, title, department
 * and star marker. ClinicSpDoctorListAdapter uses the same row layout, but this adapter has no
 * "more" row and never touches the status icon or the two containers. Those parts keep whatever
 * the layout defines.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class CooperationTeamAdapter extends BaseRecyclerViewAdapter<DoctorTeamBean> {

    public CooperationTeamAdapter(Context context, RecyclerView recyclerView, @Nullable List<DoctorTeamBean> list) {
        super(context, recyclerView, list, R.layout.item_cooperation_team);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, DoctorTeamBean doctorBean, int position, boolean isScrolling) {
        //头像
        CircleImageView ivAvatar = (CircleImageView) helper.getItemView().findViewById(R.id.ivAvatar);
        ImageLoaderHelper.displayImage(doctorBean.getPortrait(), ivAvatar, R.drawable.ic_default_doc_avatar);
        //名字
        helper.setText(R.id.tvName, doctorBean.getRealname());
        //职称
        helper.setText(R.id.tvTitle, doctorBean.getTitleType());
        //科室
        helper.setText(R.id.tvDepartment, doctorBean.getDepartmentName());
        //星标
        ImageView ivStar = ((ImageView) helper.getItemView().findViewById(R.id.ivStar));
        // The star is set on both branches because rows are reused. INVISIBLE keeps its space, so
        // the text beside it does not shift.
        if (doctorBean.isStar()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.INVISIBLE);
        }
    }
}
