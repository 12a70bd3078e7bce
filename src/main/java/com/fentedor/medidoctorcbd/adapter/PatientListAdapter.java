/*
 * Shows patients in a RecyclerView with avatar, unread dot, name, address and a tag flow, plus a
 * selection mark used in edit mode. Selection is stored in each PatientBean's select flag. Tapping
 * the mark toggles that flag, refreshes all rows and calls the OnCheckedListener, which can then
 * query isSelectAll or getSelectList. setSelectAll sets every flag at once and notifies the same
 * listener.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PatientBean;

import common.flowlayout.TagFlowLayout;
import common.wheelview.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者 列表适配器
 *
 */

public class PatientListAdapter extends BaseRecyclerViewAdapter<PatientBean> {

    /**
     * Read only in convert, so a change through setEditMode shows once rows are rebound; the
     * setter does not refresh anything itself.
     */
    private boolean isEditMode;
    private OnCheckedListener mListener;

    public PatientListAdapter(Context context, RecyclerView recyclerView, List<PatientBean> data) {
        super(recyclerView, data, R.layout.item_patient);
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setListener(OnCheckedListener listener) {
        mListener = listener;
    }

    /**
     * Called after a selection change made by a tap or by setSelectAll, so a caller can update
     * totals or a select-all control.
     */
    public interface OnCheckedListener {
        void check();
    }
    @Override
    public void convert(RecyclerAdapterHelper helper, PatientBean item, int position, boolean isScrolling) {
        final PatientBean patientBean = getDatas().get(position);
        CircleImageView ivIcon = helper.getItemView().findViewById(R.id.ivIcon);
        ImageLoaderHelper.displayImage(patientBean.getPortrait(), ivIcon, R.drawable.me_avatar_default);
        ImageView ivTip = (ImageView) helper.getView(R.id.ivTip);
        // A reddot status of "1" shows the dot and "2" hides it while keeping its space; null or
        // any other value leaves ivTip untouched.
        if (patientBean.getReddotStatus() != null) {
            if (item.getReddotStatus().equals("1")) {
                ivTip.setVisibility(View.VISIBLE);
            } else if (item.getReddotStatus().equals("2")) {
                ivTip.setVisibility(View.INVISIBLE);
            }
        }
        helper.setText(R.id.tvName, patientBean.getRealname());
        helper.setText(R.id.tvAddress, patientBean.getAddress());
        TagFlowLayout flTag = helper.getItemView().findViewById(R.id.flTag);
        ImageView ivSelect = (ImageView) helper.getView(R.id.ivSelect);
        // A new tag adapter is built on every bind from this patient's tags.
        flTag.setAdapter(new ItemLabelTagAdapter(context, patientBean.getTags()));
        if (isEditMode) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.INVISIBLE);
        }
        // The mark's image follows the select flag whether or not the mark is visible.
        if (patientBean.isSelect()) {
            ivSelect.setImageResource(R.drawable.btn_choice1);
        } else {
            ivSelect.setImageResource(R.drawable.btn_choice_hollow);
        }
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (patientBean.isSelect()) {
                    patientBean.setSelect(false);
                } else {
                    patientBean.setSelect(true);
                }
                // Refreshes every row, not only this one, before informing the listener.
                notifyDataSetChanged();
                mListener.check();
            }
        });
    }

    public boolean isSelectAll() {
        // An empty list counts as not all selected; otherwise one unselected patient is enough for
        // false, e.g. 3 patients with 2 selected gives false.
        if (!getDatas().isEmpty()) {
            for (PatientBean patientBean : getDatas()) {
                if (!patientBean.isSelect()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取实体list
     *
     * @return
     */
    public List<PatientBean> getSelectList() {
        // Keeps list order; null or empty data gives an empty list.
        List<PatientBean> mList = new ArrayList<>();
        if (getDatas() != null && !getDatas().isEmpty()) {
            for (PatientBean patientBean : getDatas()) {
                if (patientBean.isSelect()) {
                    mList.add(patientBean);
                }
            }
        }
        return mList;
    }

    public void setSelectAll(boolean isSelected) {
        // With no data nothing changes and the listener is not called.
        if (getDatas() != null && !getDatas().isEmpty()) {
            for (int i = 0; i < getDatas().size(); i++) {
                getDatas().get(i).setSelect(isSelected);
            }
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.check();
            }
        }
    }
}
