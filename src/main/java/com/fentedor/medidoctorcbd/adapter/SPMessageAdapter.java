/*
 * Binds one message row: sender name, content, title, time, unread dot, a work or rest icon for
 * user type 1, and the avatar. Titles take a custom color from the item when one is given and fall
 * back to the layout's own title colors otherwise.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AssistantMessageBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

/**
 * @描述 消息页面的适配器
 */

public class SPMessageAdapter extends BaseRecyclerViewAdapter<AssistantMessageBean> {
    /**
     * The title colors of the first bound row, kept so rows without a custom color can restore
     * them after a reused view showed a custom one.
     */
    private ColorStateList defaultTitleColor;

    public SPMessageAdapter(RecyclerView recyclerView, List<AssistantMessageBean> datas, @NonNull int... layoutResIds) {
        super(recyclerView, datas, layoutResIds);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, AssistantMessageBean item, int position, boolean isScrolling) {
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        if (defaultTitleColor == null)
            defaultTitleColor = tvTitle.getTextColors();
        helper.setText(R.id.tvName, item.getToUserName());
        helper.setText(R.id.tvContent, item.getContent());
        helper.setText(R.id.tvTitle, item.getTitle());
        if (!StringUtil.isBlank(item.getTitleColor())) {
            // The item's color is hex without the "#", e.g. "FF0000" becomes "#FF0000"; a value
            // that isn't valid hex makes Color.parseColor throw.
            helper.setTextColor(R.id.tvTitle, Color.parseColor("#" + item.getTitleColor()));
        } else {
            tvTitle.setTextColor(defaultTitleColor);
        }
        helper.setText(R.id.tvTime, item.getCreated());
        // The dot is shown for any nonzero unread count and hidden only at zero.
        if (item.getUnReadNum() == 0) {
            helper.setVisible(R.id.ivUnread, false);
        } else
            helper.setVisible(R.id.ivUnread, true);
        //设置工作状态
        if (item.getUserType() == 1) {
            // Only user type 1 shows the status icon: the work icon while in service, the rest
            // icon otherwise.
            helper.setVisible(R.id.ivStatus, true);
            if (item.isInServe()) {
                helper.setImageResource(R.id.ivStatus, R.drawable.ic_doc_work);
            } else {
                helper.setImageResource(R.id.ivStatus, R.drawable.ic_doc_rest);
            }
        } else {
            helper.setVisible(R.id.ivStatus, false);
        }
        //设置头像
        CircleImageView ivPortrait = (CircleImageView) helper.getView(R.id.ivPortrait);
        // The default patient avatar is used while loading or when there is no portrait.
        ImageLoaderHelper.displayImage(item.getPortrait(), ivPortrait, R.drawable.ic_default_pat_avatar);
    }
}
