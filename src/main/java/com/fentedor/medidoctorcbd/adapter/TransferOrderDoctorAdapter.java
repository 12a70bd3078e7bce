/*
 * Feeds an ExpandableListView with doctor groups, each DoctorTeamGroupBean holding a list of
 * DoctorTeamBean children, and lets the user pick one doctor across all groups. The choice is kept
 * as a group index plus a child index, both -1 until something is picked. ChangeListener writes
 * that pair, calls notifyDataSetChanged so every visible child redraws its check icon, then passes
 * the chosen bean to the listener set through setUpdateSelectListener. Group and child rows are
 * inflated once and reused through holder objects stored in each view's tag, and the first group
 * is drawn with no divider and no arrow.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

/**
 * Function:转诊点击专家
 */

public  class TransferOrderDoctorAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<DoctorTeamGroupBean> mGroupBeanList;
    private LayoutInflater mInflater;
    private UpdateSelectDoctorListener mUpdateSelectListener;
    /**
     * Index of the chosen doctor inside the chosen group; -1 means nothing is chosen yet.
     */
    private int selectChildPoisition = -1;
    /**
     * Index of the group holding the chosen doctor; -1 means nothing is chosen yet.
     */
    private int selectGroupPoisition = -1;

    public TransferOrderDoctorAdapter(Context mContext, List<DoctorTeamGroupBean> groupBeans) {
        this.mContext = mContext;
        // The list reference is stored as given, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.mGroupBeanList = groupBeans;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Receives the doctor bean the user has just tapped.
     */
    public interface UpdateSelectDoctorListener {
        void onSelectDoctor(DoctorTeamBean docBean);
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups.
        return mGroupBeanList == null ? 0 : mGroupBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getList() must be non-null here, since its size is read directly.
        return mGroupBeanList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupBeanList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            // Inflated with a null parent, so layout attributes on the XML root element are not
            // applied to the row.
            convertView = mInflater.inflate(R.layout.item_doctor_team_group_indictor_layout, null);
            groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            groupHolder.ivArrow = (AppCompatImageView) convertView.findViewById(R.id.ivArrow);
            groupHolder.viewLine = convertView.findViewById(R.id.viewLine);
            //缓存起来
            convertView.setTag(groupHolder);
        } else {
            // A reused view already carries its holder, which avoids repeating the findViewById
            // lookups.
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        DoctorTeamGroupBean groupBean = (DoctorTeamGroupBean) getGroup(groupPosition);
        // Group 0 hides the top divider; both branches set visibility so a reused view gets the
        // right state.
        if (groupPosition == 0) {
            groupHolder.viewLine.setVisibility(View.GONE);
        } else {
            groupHolder.viewLine.setVisibility(View.VISIBLE);
        }
        groupHolder.tvGroupName.setText(groupBean.getTitle());
        // Group 0 never shows an arrow; other groups show the up arrow when expanded and the down
        // arrow when collapsed.
        if (groupPosition == 0) {
            groupHolder.ivArrow.setVisibility(View.GONE);
        } else {
            groupHolder.ivArrow.setVisibility(View.VISIBLE);
            if (isExpanded) {
                groupHolder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_up_svg);
            } else {
                groupHolder.ivArrow.setImageResource(R.drawable.ic_arrow_down_svg);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.item_transfer_doctor_list, null);
            childViewHolder.ivPortrait = (CircleImageView) convertView.findViewById(R.id.ivPortrait);
            childViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            childViewHolder.tvDocType = (TextView) convertView.findViewById(R.id.tvDocType);
            childViewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            childViewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            childViewHolder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        DoctorTeamBean doctorBean = (DoctorTeamBean) getChild(groupPosition, childPosition);

        // Assistants hide the identity label and show their introduction; other doctors show their
        // identity and their chat message.
        if (doctorBean.isAssistant()) {
            childViewHolder.tvDocType.setVisibility(View.GONE);
            childViewHolder.tvMessage.setText(doctorBean.getIntroduce());
        } else {
            childViewHolder.tvDocType.setVisibility(View.VISIBLE);
            childViewHolder.tvDocType.setText(doctorBean.getIdentity());
            childViewHolder.tvMessage.setText(doctorBean.getChatMessage());
        }
        //选中状态
        if (groupPosition == selectGroupPoisition && selectChildPoisition == childPosition) {
            childViewHolder.ivSelect.setImageResource(R.drawable.btn_choice1);
        } else {
            childViewHolder.ivSelect.setImageResource(R.drawable.btn_choice_hollow);
        }
        // New listeners are built on every bind with the current positions, so a recycled view
        // never keeps an older row's indices; tapping the icon or the whole row selects the same
        // way.
        childViewHolder.ivSelect.setOnClickListener(new ChangeListener(groupPosition, childPosition));
        childViewHolder.llLayout.setOnClickListener(new ChangeListener(groupPosition, childPosition));

        childViewHolder.tvName.setText(doctorBean.getRealname());
        ImageLoaderHelper.displayImage(doctorBean.getPortrait(), childViewHolder.ivPortrait, R.drawable.ic_default_doc_avatar);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ChangeListener implements View.OnClickListener {
        private int groupPosition;
        private int position;

        public ChangeListener(int groupPosition, int position) {
            this.groupPosition = groupPosition;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Both indices are set and the list is redrawn before the listener is told, so the
            // check mark moves even when no listener is set.
            selectGroupPoisition = groupPosition;
            selectChildPoisition = position;
            notifyDataSetChanged();
            if (mUpdateSelectListener != null && selectGroupPoisition != -1 && selectChildPoisition != -1) {
                // The bean is looked up again from the list by the stored indices at click time.
                mUpdateSelectListener.onSelectDoctor(mGroupBeanList.get(selectGroupPoisition).getList().get(selectChildPoisition));
            }
        }
    }

    /**
     * Caches the group row's views, found once per inflated view.
     */
    private class GroupViewHolder {
        private TextView tvGroupName;
        private AppCompatImageView ivArrow;
        private View viewLine;

    }

    /**
     * Caches the child row's views, found once per inflated view.
     */
    private class ChildViewHolder {
        private CircleImageView ivPortrait;
        private TextView tvName;
        private TextView tvDocType;
        private TextView tvMessage;
        private ImageView ivSelect;
        private LinearLayout llLayout;
    }

    /**
     * 点击专家
     */
    public void setUpdateSelectListener(UpdateSelectDoctorListener updateSelectListener) {
        // Without a listener, taps still move the check mark but report nothing.
        this.mUpdateSelectListener = updateSelectListener;
    }


}
