/*
 * Renders community project posts in a RecyclerView. Each row gets the poster's avatar, name,
 * time, title, tags, image grid and reply count, plus a status area that shows an audit badge, a
 * date range or an action button. Clicks on share, comments, audit, avatar and the action button
 * open router targets or a share popup, or call the presenter given through setPresenter. One
 * MaryPopup, built in the constructor, is shared by all rows and shows a full-screen pager of a
 * post's images. The constructor casts its context to Activity, so the adapter must be created
 * with an Activity.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CommunityBean;
import com.fentedor.medidoctorcbd.popupwindow.SharePopupwindow;
import com.fentedor.medidoctorcbd.ui.community.contract.CommunityContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CustomViewPager;
import com.fentedor.medidoctorcbd.widget.view.MultiImageView;

import common.flowlayout.TagFlowLayout;
import common.marypopup.MaryPopup;
import common.share.ShareBean;
import common.wheelview.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CollaborativeProjectAdapter extends BaseRecyclerViewAdapter<CommunityBean> {

    /**
     * Presenter that receives topUp and applyJoin calls. It stays null until setPresenter is
     * called, and until then action button clicks do nothing.
     */
    private CommunityContract.presneter mPresneter;
    /**
     * The single image-preview popup, created once in the constructor, reused by every row and
     * exposed through getPopup.
     */
    private MaryPopup popup;

    public CollaborativeProjectAdapter(Context context, RecyclerView recyclerView, @Nullable List<CommunityBean> list) {
        super(context, recyclerView, list, R.layout.item_collaborative_project_list);
        //多图片插入点击图窗口
        initPopup(context);
    }

    public void setPresenter(CommunityContract.presneter presenter) {
        this.mPresneter = presenter;
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, CommunityBean communityBean, int position, boolean isScrolling) {
        //头像
        CircleImageView ivAvatar = (CircleImageView) helper.getItemView().findViewById(R.id.ivAvatar);
        ImageLoaderHelper.displayImage(communityBean.getPortrait(), ivAvatar, R.drawable.ic_default_doc_avatar);
        //名称
        helper.setText(R.id.tvName, communityBean.getReleaseName());
        //发布时间
        helper.setText(R.id.tvTime, communityBean.getCreated());
        //标题
        helper.setText(R.id.tvContent, communityBean.getTitle());
        //报名按钮
        Button btnFunction = (Button) helper.getItemView().findViewById(R.id.btnFunction);
        //结束时间
        helper.setVisible(R.id.tvEndTime, false);
        //报名按钮
        btnFunction.setVisibility(View.GONE);
        //审核部分
        helper.setVisible(R.id.viewAudit, false);
        // Every status-dependent view (end time, action button, audit divider and block) is hidden
        // first, and the switch then shows only what this status needs. Without this reset, a
        // reused row would keep the previous post's button or badge.
        helper.setVisible(R.id.rlAudit, false);
        // Status 0 shows the audit block and an enabled button whose click calls topUp. Statuses 1
        // and 2 show the start–end range in different colors. Status 3 shows an enabled button
        // whose click calls applyJoin. Statuses 4 and 5 show a disabled grey button. Any other
        // value leaves everything hidden.
        switch (communityBean.getStatus()) {
            case 0:
                helper.setVisible(R.id.viewAudit, true);
                helper.setVisible(R.id.rlAudit, true);
                // A count of zero or below hides the badge; a count of 3 shows the text "3".
                if (communityBean.getAuditCount() <= 0) {
                    helper.setVisible(R.id.tvAudit, false);
                } else {
                    helper.setVisible(R.id.tvAudit, true);
                    helper.setText(R.id.tvAudit, "" + communityBean.getAuditCount());
                }
                btnFunction.setVisibility(View.VISIBLE);
                btnFunction.setEnabled(true);
                btnFunction.setText(communityBean.getStatusName());
                btnFunction.setBackgroundResource(R.drawable.btn_bg_common_label);
                btnFunction.setTextColor(ContextCompat.getColor(context, R.color.white));
                initFunction(btnFunction, communityBean);
                break;
            case 1:
                helper.setVisible(R.id.tvEndTime, true);
                // With start A and end B this shows "未开始 :A-B"; case 2 builds the same range with
                // the "已结束" prefix.
                helper.setText(R.id.tvEndTime, "未开始 :" + communityBean.getStartDate() + "-" + communityBean.getEndDate());
                helper.setTextColor(R.id.tvEndTime, ContextCompat.getColor(context, R.color.color_R2_D43E72));
                break;
            case 2:
                helper.setVisible(R.id.tvEndTime, true);
                helper.setText(R.id.tvEndTime, "已结束 :" + communityBean.getStartDate() + "-" + communityBean.getEndDate());
                helper.setTextColor(R.id.tvEndTime, ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
                break;
            case 3:
                btnFunction.setVisibility(View.VISIBLE);
                btnFunction.setText(communityBean.getStatusName());
                btnFunction.setEnabled(true);
                btnFunction.setBackgroundResource(R.drawable.btn_bg_common_label);
                btnFunction.setTextColor(ContextCompat.getColor(context, R.color.white));
                initFunction(btnFunction, communityBean);
                break;
            // Cases 4 and 5 share one disabled style. Because the button is disabled, a click
            // listener left on it from an earlier bind does not fire.
            case 4:
            case 5:
                btnFunction.setVisibility(View.VISIBLE);
                btnFunction.setEnabled(false);
                btnFunction.setBackgroundResource(R.drawable.btn_bg_community_normal);
                btnFunction.setTextColor(ContextCompat.getColor(context, R.color.color_B3_9B9B9B));
                btnFunction.setText(communityBean.getStatusName());
                break;
        }

        //标签
        TagFlowLayout itFlowlayout = (TagFlowLayout) helper.getItemView().findViewById(R.id.itFlowlayout);
        // Only a null label list hides the flow layout; an empty non-null list keeps it visible. A
        // new CommunityLabelAdapter is built on every bind.
        if (communityBean.getLabel() != null) {
            itFlowlayout.setVisibility(View.VISIBLE);
            itFlowlayout.setAdapter(new CommunityLabelAdapter(context, communityBean.getLabel()));
        } else {
            itFlowlayout.setVisibility(View.GONE);
        }

        //图片
        MultiImageView ivMulitView = (MultiImageView) helper.getItemView().findViewById(R.id.ivMulitView);
        // A null and an empty image list both hide the grid; otherwise the grid gets the list and
        // a click handler that opens the preview.
        if (communityBean.getContentImg() != null && communityBean.getContentImg().size() > 0) {
            ivMulitView.setVisibility(View.VISIBLE);
            ivMulitView.setList(communityBean.getContentImg());
            //点击图片预览
            initOnClickImage(context, communityBean.getContentImg(), ivMulitView);
        } else {
            ivMulitView.setVisibility(View.GONE);
        }

        //回复数
        helper.setText(R.id.tvComments, "" + communityBean.getReplyCount());

        //分享
        LinearLayout llShare = (LinearLayout) helper.getItemView().findViewById(R.id.llShare);
        // A new SharePopupwindow is built for this row on every bind and is only shown when the
        // share area is clicked.
        initShare(context, llShare, communityBean);
        //评论
        LinearLayout llComments = (LinearLayout) helper.getItemView().findViewById(R.id.llComments);
        initComment(context, llComments, communityBean);
        //审核
        RelativeLayout rlAudit = (RelativeLayout) helper.getItemView().findViewById(R.id.rlAudit);
        initAudit(context, rlAudit, communityBean);

        //点击图像跳转个人页
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(communityBean.getDoctorDetailRouter())) {
                    Routers.open(context, communityBean.getDoctorDetailRouter());
                }
            }
        });
    }

    private void initPopup(Context context) {
        // Cancellable, centered popup without shadow that closes by scaling down on drag. It opens
        // in 300 ms and closes in 500 ms, over a translucent black overlay on a black background.
        // A Context that is not an Activity makes this cast throw ClassCastException.
        popup = MaryPopup.with((Activity) context).cancellable(true).center(true).inlineMove(false)
                .shadow(false).scaleDownCloseOnDrag(true).openDuration(300L).closeDuration(500L).
                        blackOverlayColor(Color.parseColor("#33000000")).backgroundColor(Color.parseColor("#000000"));
    }

    /**
     * Exposes the shared popup so the host can check or close it.
     */
    public MaryPopup getPopup() {
        return popup;
    }

    /**
     * 初始化多图点击预览
     *
     * @param context
     * @param imgList
     * @param ivMulitView
     */
    private void initOnClickImage(final Context context, final ArrayList<String> imgList, MultiImageView ivMulitView) {
        // Each thumbnail tap inflates a new pager view, wraps imgList in an ImageBrowserAdapter
        // and shows the page in the shared popup, opening from the tapped view. The pager then
        // moves to the tapped position, so the preview starts on that image.
        ivMulitView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                View popupImage = LayoutInflater.from(context).inflate(R.layout.popup_image, null, false);
                CustomViewPager ivViewPager = (CustomViewPager) popupImage.findViewById(R.id.ivViewPager);
                final ImageBrowserAdapter chatImagePreViewAdapter = new ImageBrowserAdapter(context, imgList);
                ivViewPager.setAdapter(chatImagePreViewAdapter);
                chatImagePreViewAdapter.setOnImageClickListener(new ChatImagePreViewAdapter.onImageClickListener() {
                    @Override
                    public void onImageClick(View view) {
                        // A tap inside the preview closes the popup only if it is still open.
                        if (popup.isOpened()) {
                            popup.close(true);
                        }
                    }
                });
                popup.content(popupImage).from(view).show();
                ivViewPager.setCurrentItem(position, true);
            }
        });
    }

    /**
     * 初始化分享
     *
     * @param context
     * @param view
     * @param bean
     */
    private void initShare(Context context, View view, CommunityBean bean) {
        // Share data comes from the post's share title, content, icon and url, captured at bind
        // time; changes to the bean after binding are not seen until the row is bound again.
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(bean.getShareTitle());
        shareBean.setText(bean.getShareContent());
        shareBean.setImageUrl(bean.getShareIcon());
        shareBean.setUrl(bean.getShareUrl());
        final SharePopupwindow sharePopupwindow = new SharePopupwindow(context, shareBean);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupwindow.show();
            }
        });
    }

    /**
     * 初始化评论
     *
     * @param context
     * @param view
     * @param bean
     */
    private void initComment(final Context context, View view, final CommunityBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isJump chooses between opening the reply route and showing the homeTost message.
                // If that message is blank, the click does nothing.
                if (bean.isJump()) {
                    Routers.open(context, bean.getReplyRouter());
                } else {
                    if (!StringUtil.isBlank(bean.getHomeTost())) {
                        ToastUtil.showCustomMessage(bean.getHomeTost());
                    }
                }
            }
        });
    }

    /**
     * 审核
     *
     * @param context
     * @param view
     * @param bean
     */
    private void initAudit(final Context context, View view, final CommunityBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audit area opens the check route only when it is not blank.
                if (!StringUtil.isBlank(bean.getCheckRouter())) {
                    Routers.open(context, bean.getCheckRouter());
                }
            }
        });
    }

    /**
     * The click reads the post's status when it happens: 0 calls topUp and 3 calls applyJoin with
     * the post id. Other statuses, or a missing presenter, do nothing.
     */
    private void initFunction(View view, final CommunityBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresneter != null) {
                    switch (bean.getStatus()) {
                        case 0:
                            mPresneter.topUp(bean.getId());
                            break;
                        case 3:
                            mPresneter.applyJoin(bean.getId());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
}
