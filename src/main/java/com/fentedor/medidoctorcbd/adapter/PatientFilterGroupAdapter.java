/*
 * Binds patient filter groups into a RecyclerView, each row showing a type name, an optional icon
 * and a grid of selectable tags with its own child adapter. On every bind, convert attaches or
 * refills the grid's child adapter. createMoreClick then collapses groups of more than six tags to
 * their first six and wires the expand toggle, and createItemOnick wires tag taps. Selection lives
 * on the PatientTagBean objects in each group's tag list: radio and checkbox taps change those
 * beans, and getSelectedList later collects them across all groups.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PatientFilterBean;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;
import com.fentedor.medidoctorcbd.widget.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者 filter parent adapter
 * <p>
 *
 */
public class PatientFilterGroupAdapter extends BaseRecyclerViewAdapter<PatientFilterBean> {
    /**
     * Compared with each group's getInput(); a group whose input matches neither constant ignores
     * tag taps.
     */
    private static final String RADIO = "radio";
    private static final String CHECKBOX = "checkbox";
    /**
     * Holds the child adapter of whichever row was bound last; the listeners receive the row's own
     * adapter as a parameter rather than reading this field.
     */
    private PatientFilterChildAdapter mChildAdapter;

    public PatientFilterGroupAdapter(Context context, RecyclerView recyclerView, @Nullable List<PatientFilterBean> data) {
        super(context, recyclerView, data, R.layout.item_patient_filter_group_list);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, PatientFilterBean patientFilterBean, int position, boolean isScrolling) {
        helper.setText(R.id.tvType, patientFilterBean.getTypeName());
        CustomGridView lvFilter = (CustomGridView) helper.getView(R.id.lvFilter);
        // A recycled row already carries a grid adapter, so it is refilled with this group's tags
        // instead of replaced; a fresh row gets a new adapter.
        if (lvFilter.getAdapter() == null) {
            mChildAdapter = new PatientFilterChildAdapter(context,patientFilterBean.getTagList());
            lvFilter.setAdapter(mChildAdapter);
        } else {
            //复用的条目使用自己的子适配器
            mChildAdapter = (PatientFilterChildAdapter) lvFilter.getAdapter();
            mChildAdapter.replaceAll(patientFilterBean.getTagList());
        }
        //点击隐藏按钮
        createMoreClick(helper, position, mChildAdapter);
        //点击子条目
        createItemOnick(lvFilter, position, mChildAdapter);
    }

    private void createMoreClick(RecyclerAdapterHelper helper, int position, PatientFilterChildAdapter adapter) {
        TextView tvMore = (TextView) helper.getView(R.id.tvMore);
        ImageView ivIcon = (ImageView) helper.getView(R.id.ivIcon);
        //icon为空不显示
        if (StringUtil.isBlank(getDatas().get(position).getIcon())) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage(getDatas().get(position).getIcon(), ivIcon, 0);
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isBlank(getDatas().get(position).getRouter())) {
                        MaxLog.e("router" + getDatas().get(position).getRouter());
                        Routers.open(context, getDatas().get(position).getRouter());
                    }
                }
            });
        }
        // Runs after convert filled the grid with the full list, so each bind of a group with more
        // than six tags resets it to collapsed. With 9 tags the grid shows tags 0-5 and tvMore
        // appears; a tap sets expanded and shows all 9, and another tap returns to 6.
        if (getDatas().get(position).getTagList()!=null&&getDatas().get(position).getTagList().size() > 6) { //标签大于6个
            adapter.replaceAll(subList6(position)); //截断6个数据
            getDatas().get(position).setExpanded(false);
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getDatas().get(position).isExpanded()) { //展开
                        getDatas().get(position).setExpanded(false);
                        adapter.replaceAll(subList6(position));
                    } else {
                        getDatas().get(position).setExpanded(true);
                        adapter.replaceAll(getDatas().get(position).getTagList());
                    }
                }
            });
        } else {
            tvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a subList view of the group's own tag list, so the grid shows the same bean objects
     * and selections made there land on the group's beans; only reached when the list has more
     * than six entries.
     */
    private List<PatientTagBean> subList6(int position) {
        List<PatientTagBean> list = getDatas().get(position).getTagList().subList(0, 6);
        return list;
    }

    /**
     * The grid always shows either the first six tags or all of them, so the grid position equals
     * the index in the group's tag list, which is what the listener indexes.
     */
    private void createItemOnick(CustomGridView lvFilter, int pos, PatientFilterChildAdapter adapter) {
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RADIO.equals(getDatas().get(pos).getInput())) {  //单选
                    updateRadioSelect(pos, position, adapter);
                } else if (CHECKBOX.equals(getDatas().get(pos).getInput())) { //多选
                    // Checkbox mode flips only the tapped tag and leaves the rest of the group as
                    // it was.
                    if (getDatas().get(pos).getTagList().get(position).isSelected()) {
                        getDatas().get(pos).getTagList().get(position).setSelected(false);
                    } else {
                        getDatas().get(pos).getTagList().get(position).setSelected(true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 更新选单选条目
     * @param parentPos
     * @param position
     * @param adapter
     */
    private void updateRadioSelect(int parentPos, int position, PatientFilterChildAdapter adapter) {
        // Walks the whole tag list, including tags hidden while collapsed, so only the tapped
        // index stays selected: tapping index 2 of 5 clears 0, 1, 3 and 4.
        for (int i = 0; i < getDatas().get(parentPos).getTagList().size(); i++) {
            if (i == position) {
                getDatas().get(parentPos).getTagList().get(i).setSelected(true);
            } else {
                getDatas().get(parentPos).getTagList().get(i).setSelected(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的列表
     *
     * @return
     */
    public List<PatientTagBean> getSelectedList() {
        // Collects selected tags group by group in list order; null or empty data and null tag
        // lists add nothing, so the result is an empty list rather than null.
        List<PatientTagBean> tagList = new ArrayList<>();
        if (getDatas() != null && !getDatas().isEmpty()) {
            for (int i = 0; i < getDatas().size(); i++) {
                if (getDatas().get(i).getTagList()!=null)
                for (PatientTagBean patientTagBean : getDatas().get(i).getTagList()) {
                    if (patientTagBean.isSelected()) {
                        tagList.add(patientTagBean);
                    }
                }
            }
        }
        return tagList;
    }
}
