/*
 * Fills doctor-team rows in a RecyclerView with the cooperation-team layout, where each row is
 * either a "more" entry or a doctor card. A doctor card shows avatar, name, title, department, a
 * star marker and a work or rest status icon. The "more" row hides the card container and shows
 * its own container instead. Each branch sets the visibility it controls explicitly because
 * RecyclerView reuses row views. Without that, a reused row could keep the previous item's state.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class ClinicSpDoctorListAdapter extends BaseRecyclerViewAdapter<DoctorTeamBean> {

    public ClinicSpDoctorListAdapter(Context context, RecyclerView recyclerView, @Nullable List<DoctorTeamBean> list) {
        super(context, recyclerView, list, R.layout.item_cooperation_team);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, DoctorTeamBean doctorBean, int position, boolean isScrolling) {
        RelativeLayout rlComment = (RelativeLayout) helper.getItemView().findViewById(R.id.rlComment);
        RelativeLayout rlMore = (RelativeLayout) helper.getItemView().findViewById(R.id.rlMore);
        // isMore chooses which of the two sibling containers is visible; exactly one of rlMore and
        // rlComment is shown per row.
        if (doctorBean.isMore()) {
            rlMore.setVisibility(View.VISIBLE);
            rlComment.setVisibility(View.GONE);
        } else {
            rlMore.setVisibility(View.GONE);
            rlComment.setVisibility(View.VISIBLE);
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
            // INVISIBLE rather than GONE keeps the star's space, so the row's text does not shift
            // between starred and unstarred doctors.
            if (doctorBean.isStar()) {
                ivStar.setVisibility(View.VISIBLE);
            } else {
                ivStar.setVisibility(View.INVISIBLE);
            }
            //状态
            ImageView ivStatus = (ImageView) helper.getItemView().findViewById(R.id.ivStatus);
            // The status icon is made visible on every bind; isInService picks ic_status_work, and
            // anything else gets ic_status_rest.
            ivStatus.setVisibility(View.VISIBLE);
            if (doctorBean.isInService()) {
                ivStatus.setImageResource(R.drawable.ic_status_work);
            }else{
                ivStatus.setImageResource(R.drawable.ic_status_rest);
            }
        }
    }
}
