/*
 * Binds patient rows (name, address, avatar) and adds extra decorations that depend on a mode set
 * through setType. In mode 1 a status label reflects the invite status, and only status 0 labels
 * are enabled and pass their row position to an optional BtnSignCallBack. In mode 2 a tip icon
 * appears when the row's red-dot status is 1. setType does not refresh the list itself, so it has
 * to be called before rows bind.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldPatientBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class OldPatientListAdapter extends BaseRecyclerViewAdapter<OldPatientBean> {
    /**
     * Display mode read by convert. It is 0 until setType is called, and in that case the only
     * decoration change is the tip icon hidden by the reset.
     */
    private int type;

    public OldPatientListAdapter(Context context, RecyclerView recyclerView, @Nullable List<OldPatientBean> data) {
        super(context, recyclerView,data, R.layout.item_old_patient_list);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(RecyclerAdapterHelper recyclerAdapterHelper, OldPatientBean oldPatientBean, int i, boolean isScrolling) {
        recyclerAdapterHelper.setText(R.id.text_name, oldPatientBean.name);
        recyclerAdapterHelper.setText(R.id.text_address, oldPatientBean.address);
        ImageView ivTip = (ImageView) recyclerAdapterHelper.getItemView().findViewById(R.id.ivTip);
        // Reset for recycled rows. INVISIBLE keeps the icon's space, while mode 2 uses GONE for
        // rows without a red dot.
        ivTip.setVisibility(View.INVISIBLE);
        TextView tvStatus = (TextView) recyclerAdapterHelper.getItemView().findViewById(R.id.text_status);
        if (type == 1) {
            recyclerAdapterHelper.setVisible(R.id.text_status, true);
            switch (oldPatientBean.getInviteStatus()) {
                case 0:
                    tvStatus.setText("签约");
                    tvStatus.setBackgroundResource(R.drawable.button_pink_shape);
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tvStatus.setEnabled(true);
                    // Only the status 0 label gets a click listener. The status 1 label is
                    // disabled instead.
                    tvStatus.setOnClickListener(new BtnSignStatusOncik(i));
                    break;
                case 1:
                    tvStatus.setText("已邀约");
                    tvStatus.setBackgroundResource(R.drawable.btn_bg_white_rounds);
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.pink));
                    tvStatus.setEnabled(false);
                    break;
            }
        } else if (type == 2) {
            if (oldPatientBean.reddotStatus == 1) {
                ivTip.setVisibility(View.VISIBLE);
            } else {
                ivTip.setVisibility(View.GONE);
            }
        }

        CircleImageView ivIcon = (CircleImageView) recyclerAdapterHelper.getItemView().findViewById(R.id.ivIcon);
        // Loads the avatar from the row's url and passes the default patient avatar resource as
        // the fallback image.
        ImageLoaderHelper.displayImage(oldPatientBean.url, ivIcon, R.drawable.ic_default_pat_avatar);
    }

    /**
     * Holds the row position bound in convert and passes it to the callback when one is set.
     * Without a callback the click does nothing.
     */
    private class BtnSignStatusOncik implements View.OnClickListener {
        private int pos;

        public BtnSignStatusOncik(int i) {
            this.pos = i;
        }

        @Override
        public void onClick(View view) {
            if (btnSignCallBack != null) {
                btnSignCallBack.getSignPosition(pos);
            }
        }
    }

    private BtnSignCallBack btnSignCallBack;

    public interface BtnSignCallBack {
        void getSignPosition(int position);
    }

    public void setBtnSignCallBack(BtnSignCallBack btnSignCallBack) {
        this.btnSignCallBack = btnSignCallBack;
    }
}
