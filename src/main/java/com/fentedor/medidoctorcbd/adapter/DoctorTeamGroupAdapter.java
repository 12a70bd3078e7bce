/*
 * Backs an expandable doctor team list whose groups are DoctorTeamGroupBean entries and whose
 * children are DoctorTeamBean rows. It also supplies and refreshes the pinned group header of
 * CustomHeaderExpandableListView. getGroupView writes each group's current expanded state into its
 * bean, and updatePinnedHeader later reads that stored flag to pick the header arrow. setListView
 * must be called for the pinned header to be driven, because that is where this adapter registers
 * itself as the header update listener. Child rows use the same layout and assistant/doctor
 * switching as the flat DoctorTeamAdapter, with view holders cached in view tags.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.widget.view.CustomHeaderExpandableListView;

import common.wheelview.RoundButton;
import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class DoctorTeamGroupAdapter extends BaseExpandableListAdapter
        implements CustomHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * The list is kept by reference, so changes made to it from outside show up on the next
     * redraw.
     */
    private Context mContext;
    private List<DoctorTeamGroupBean> mGroupBeanList;
    private LayoutInflater mInflater;
    /**
     * Set only by setListView; it stays null until that is called.
     */
    private CustomHeaderExpandableListView mListView;

    public DoctorTeamGroupAdapter(Context context, List<DoctorTeamGroupBean> list) {
        mContext = context;
        mGroupBeanList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Registers this adapter as the header listener. Without this call, getPinnedHeader and
     * updatePinnedHeader are never requested by the list view.
     */
    public void setListView(CustomHeaderExpandableListView listView) {
        mListView = listView;
        mListView.setOnHeaderUpdateListener(this);
    }

    public List<DoctorTeamGroupBean> getGroupBeanList() {
        return mGroupBeanList;
    }

    @Override
    public int getGroupCount() {
        // A null group list is treated as empty.
        return mGroupBeanList == null ? 0 : mGroupBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is no null check here, so each group bean must return a non-null child list.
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
        // The group position serves as the id, and getChildId below uses the child position the
        // same way.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Inflates the group header once per recycled view and caches its widgets in a GroupViewHolder
     * stored as the view tag. Later binds only fetch the holder and update the title, arrow and
     * divider.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.item_doctor_team_group_indictor_layout, null);
            viewHolder.tvGroupName = convertView.findViewById(R.id.tvGroupName);
            viewHolder.ivArrow = convertView.findViewById(R.id.ivArrow);
            viewHolder.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        DoctorTeamGroupBean bean = (DoctorTeamGroupBean) getGroup(groupPosition);
        // The divider line is hidden only above the first group, so nothing is drawn over the top
        // of the list.
        if (groupPosition == 0) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        viewHolder.tvGroupName.setText(bean.getTitle());
        if (isExpanded) {
            viewHolder.ivArrow.setImageResource(R.drawable.ic_arrow_gray_up_svg);
        } else {
            viewHolder.ivArrow.setImageResource(R.drawable.ic_arrow_down_svg);
        }
        // The expanded flag is saved on the bean for updatePinnedHeader. A group that has not been
        // drawn yet keeps whatever value its bean already holds.
        mGroupBeanList.get(groupPosition).setExpanded(isExpanded);
        return convertView;
    }

    /**
     * Child rows are built with a ChildViewHolder cached in the view tag. Every bind then sets
     * visibility, text and portrait from scratch, because the recycled view may have shown an
     * assistant or a doctor before.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.item_doctor_team_list, null);
            viewHolder.llAssint = convertView.findViewById(R.id.llAssint);
            viewHolder.ivPortrait = convertView.findViewById(R.id.ivPortrait);
            viewHolder.ivUnread = convertView.findViewById(R.id.ivUnread);
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvDocType = convertView.findViewById(R.id.tvDocType);
            viewHolder.tvTime = convertView.findViewById(R.id.tvTime);
            viewHolder.tvMessage = convertView.findViewById(R.id.tvMessage);
            viewHolder.btnCall = convertView.findViewById(R.id.btnCall);
            viewHolder.btnChat = convertView.findViewById(R.id.btnChat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        final DoctorTeamBean doctorBean = (DoctorTeamBean) getChild(groupPosition, childPosition);
        // Assistant rows show the llAssint button bar and the introduce text, and hide identity,
        // time and the unread dot. Doctor rows show identity, time and the last chat message
        // instead.
        if (doctorBean.isAssistant()) {
            viewHolder.llAssint.setVisibility(View.VISIBLE);
            viewHolder.tvDocType.setVisibility(View.GONE);
            viewHolder.tvTime.setVisibility(View.GONE);
            viewHolder.ivUnread.setVisibility(View.GONE);
            viewHolder.tvMessage.setText(doctorBean.getIntroduce());
        } else {
            viewHolder.llAssint.setVisibility(View.GONE);
            viewHolder.tvDocType.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            // The unread dot shows only for a positive unread count.
            if (doctorBean.getUnReadNum() > 0) {
                viewHolder.ivUnread.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivUnread.setVisibility(View.GONE);
            }
            viewHolder.tvDocType.setText(doctorBean.getIdentity());
            viewHolder.tvTime.setText(doctorBean.getLastChatTime());
            viewHolder.tvMessage.setText(doctorBean.getChatMessage());
        }
        viewHolder.tvName.setText(doctorBean.getRealname());
        ImageLoaderHelper.displayImage(doctorBean.getPortrait(), viewHolder.ivPortrait, R.drawable.ic_default_doc_avatar);
        // Listeners are re-attached on every bind so they capture the bean now shown in this
        // reused view. This adapter sets no listener on the whole row.
        createClick(viewHolder, doctorBean);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Creates a separate header view from the same group layout, sized to full width and wrapped
     * height. Its contents are filled in later by updatePinnedHeader.
     */
    @Override
    public View getPinnedHeader() {
        View mHeader = mInflater.inflate(R.layout.item_doctor_team_group_indictor_layout, null);
        mHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mHeader;
    }

    /**
     * Refreshes the pinned header for the group at firstVisibleGroupPos. It shows that group's
     * title and an up or down arrow based on the expanded state stored during getGroupView.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // firstVisibleGroupPos must be a valid index into the group list, because getGroup indexes
        // it directly.
        DoctorTeamGroupBean bean = (DoctorTeamGroupBean) getGroup(firstVisibleGroupPos);
        TextView tvGroupName = headerView.findViewById(R.id.tvGroupName);
        AppCompatImageView ivArrow = headerView.findViewById(R.id.ivArrow);
        tvGroupName.setText(bean.getTitle());
        if (bean.isExpanded()) {
            ivArrow.setImageResource(R.drawable.ic_arrow_gray_up_svg);
        } else {
            ivArrow.setImageResource(R.drawable.ic_arrow_down_svg);
        }
    }

    /**
     * Caches the group header widgets so a recycled view skips repeated findViewById calls.
     */
    private class GroupViewHolder {
        private TextView tvGroupName;
        private AppCompatImageView ivArrow;
        private View viewLine;
    }

    /**
     * Caches every child row widget. This includes the assistant call and chat buttons, which are
     * bound for every row but only visible on assistant rows.
     */
    private class ChildViewHolder {
        private LinearLayout llAssint;
        private CircleImageView ivPortrait;
        private ImageView ivUnread;
        private TextView tvName, tvDocType, tvTime, tvMessage;
        private RoundButton btnCall, btnChat;
    }

    /**
     * Attaches the portrait, call and chat listeners for one child. The portrait opens the bean's
     * router for assistants, or DoctorDetailsActivity with the doctor id for doctors.
     */
    private void createClick(ChildViewHolder viewHolder, final DoctorTeamBean doctorBean) {
        viewHolder.ivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctorBean.isAssistant()) {
                    // A blank router means a tap on an assistant portrait does nothing.
                    if (!StringUtil.isBlank(doctorBean.getRouter())) {
                        Routers.open(mContext, doctorBean.getRouter());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorId", doctorBean.getId());
                    ActivityUtils.startActivity(mContext, DoctorDetailsActivity.class, bundle);
                }
            }
        });

        viewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", doctorBean.getPhone());
                bundle.putString("username", doctorBean.getRealname());
                bundle.putString("abstractId", doctorBean.getOrderId());
                bundle.putString("url", doctorBean.getPortrait());
                ActivityUtils.startActivity(mContext, CallPhoneActivity.class, bundle);
            }
        });

        viewHolder.btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("memberId", doctorBean.getMemberId());
                bundle.putString("abstractId", doctorBean.getOrderId());
                ActivityUtils.startActivity(mContext, ChattingActivity.class, bundle);
            }
        });
    }

}
