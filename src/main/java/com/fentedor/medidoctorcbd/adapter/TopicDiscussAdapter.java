/*
 * Binds each CommunityBean in a RecyclerView to an item_topic_discuss_list row showing avatar,
 * poster name, time, a cover image, title, reply count, a tag flow and an optional status button.
 * The constructor computes one row height, two fifths of the device width, and every row shares a
 * single LayoutParams object with that height. A status button click reaches topUp only after
 * setPresenter has supplied a presenter; until then the click does nothing. Tapping the avatar
 * opens the bean's doctor-detail route when that route is not empty.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityContract;
import com.fentedor.medidoctorcbd.widget.view.StoreImageView;

import common.flowlayout.TagFlowLayout;
import common.wheelview.imageview.CircleImageView;

import java.util.List;

/**
 * Function:话题讨论列表adapter
 */

public class TopicDiscussAdapter extends BaseRecyclerViewAdapter<CommunityBean> {

    private CommunityContract.presneter mPresneter;
    /**
     * Row height in pixels, computed once in the constructor; on a 1080-pixel-wide device it is
     * 1080 / 5 * 2 = 432.
     */
    private int IMG_MAX_HEIGHT = 0;
    /**
     * One instance shared by every row, so changing it later would resize all rows at once.
     */
    private LinearLayout.LayoutParams mParams;

    public TopicDiscussAdapter(Context context, RecyclerView recyclerView, @Nullable List<CommunityBean> data) {
        super(context, recyclerView, data, R.layout.item_topic_discuss_list);
        // Division runs before multiplication and truncates, so a width of 1082 gives 216 * 2 =
        // 432 rather than 432.8.
        IMG_MAX_HEIGHT = AppUtil.getDeviceWidth(context) / 5 * 2;
        mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMG_MAX_HEIGHT);
    }


    /**
     * Stores the presenter read by the status-button click; clicks made while it is null are
     * ignored.
     */
    public void setPresenter(CommunityContract.presneter presenter) {
        mPresneter = presenter;
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, final CommunityBean communityBean, int position, boolean isLast) {
        RelativeLayout rlItem = helper.getItemView().findViewById(R.id.rlItem);
        // Forces every row to full width and the same fixed height, whatever size the layout file
        // declares.
        rlItem.setLayoutParams(mParams);
        CircleImageView ivAvatar = helper.getItemView().findViewById(R.id.ivAvatar);
        ImageLoaderHelper.displayImage(communityBean.getPortrait(), ivAvatar, R.drawable.ic_default_doc_avatar);
        helper.setText(R.id.tvName, communityBean.getReleaseName());
        helper.setText(R.id.tvTime, communityBean.getCreated());
        StoreImageView ivImgBg = helper.getItemView().findViewById(R.id.ivImgBg);
        // Only the first content image is used as the cover; a null or empty list falls back to
        // bg_banner, which also clears an image left on a recycled row.
        if (communityBean.getContentImg() != null && communityBean.getContentImg().size() > 0) {
            ImageLoaderHelper.displayImage(communityBean.getContentImg().get(0), ivImgBg, R.drawable.bg_banner);
        } else {
            ivImgBg.setImageResource(R.drawable.bg_banner);
        }
        helper.setText(R.id.tvTitle, communityBean.getTitle());
        // Appending an empty string turns the numeric count into text before it is set.
        helper.setText(R.id.tvNumbers, communityBean.getReplyCount() + "");
        //设置标签
        TagFlowLayout itFlowlayout = helper.getItemView().findViewById(R.id.itFlowlayout);
        // Any non-null label list, even an empty one, shows the flow layout with a new
        // CommunityLabelAdapter; only null hides it.
        if (communityBean.getLabel() != null) {
            itFlowlayout.setVisibility(View.VISIBLE);
            itFlowlayout.setAdapter(new CommunityLabelAdapter(context, communityBean.getLabel()));
        } else {
            itFlowlayout.setVisibility(View.GONE);
        }
        //状态
        Button btnFunction = helper.getItemView().findViewById(R.id.btnFunction);
        // The button appears only when the status name is not blank and the status is 0; each
        // other case hides it, which resets recycled rows.
        if (StringUtil.isBlank(communityBean.getStatusName())) {
            btnFunction.setVisibility(View.GONE);
        } else if (communityBean.getStatus() == 0) {
            btnFunction.setVisibility(View.VISIBLE);
            btnFunction.setText(communityBean.getStatusName());
            // The click listener is attached only in the visible case.
            initFunction(btnFunction, communityBean);
        } else {
            btnFunction.setVisibility(View.GONE);
        }

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty doctor-detail route makes the avatar tap do nothing.
                if (!StringUtil.isEmpty(communityBean.getDoctorDetailRouter())) {
                    Routers.open(context, communityBean.getDoctorDetailRouter());
                }
            }
        });
    }

    /**
     * Attaches the click that asks the presenter to top up this topic by its id.
     */
    private void initFunction(View view, final CommunityBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter field is read at click time, not bind time, so a presenter set
                // after binding still takes effect.
                if (mPresneter == null) {
                    return;
                } else {
                    // The status is checked again on the same bean when clicked, so topUp is
                    // called only while it is still 0.
                    if (bean.getStatus() == 0) {
                        mPresneter.topUp(bean.getId());
                    }
                }
            }
        });
    }
}
