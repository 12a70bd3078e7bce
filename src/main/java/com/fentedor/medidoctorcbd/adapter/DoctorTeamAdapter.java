/*
 * Renders each DoctorTeamBean row of the doctor team list in one of two layouts: an assistant row
 * with call and chat buttons, or a doctor row with identity, last chat time, last message and an
 * unread dot. convert picks the layout from isAssistant, loads the portrait, and wires the
 * portrait and row click listeners against the bean bound at that moment. A row click on a doctor
 * with unread messages clears the count, redraws the list and posts a DocTeamEvent on RxBus before
 * opening the chat. Assistant rows open their router string instead, and only when it is not
 * blank.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.event.DocTeamEvent;
import com.fentedor.medidoctorcbd.ui.call.CallPhoneActivity;
import com.fentedor.medidoctorcbd.ui.chat.ChattingActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;

import common.wheelview.RoundButton;
import common.wheelview.imageview.CircleImageView;

import java.util.List;

/** 医生团队
 */

public class DoctorTeamAdapter extends EnhancedQuickAdapter<DoctorTeamBean> {


    public DoctorTeamAdapter(Context context, @Nullable List<DoctorTeamBean> data) {
        super(context, data, R.layout.item_doctor_team_list);
    }

    /**
     * Both branches set the visibility of every view they touch, because a row view can be reused
     * for a bean of the other kind. Without this, an assistant row could keep a doctor row's
     * unread dot or time, and the reverse.
     */
    @Override
    public void convert(AdapterHelper helper, final DoctorTeamBean doctorBean, boolean b) {
        LinearLayout llAssint = helper.getView(R.id.llAssint);
        if (doctorBean.isAssistant()) {
            llAssint.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tvDocType, false);
            helper.setVisible(R.id.tvTime, false);
            helper.setVisible(R.id.ivUnread, false);
            helper.setText(R.id.tvMessage, doctorBean.getIntroduce());
            // Call and chat listeners are only attached here; on doctor rows the llAssint
            // container is GONE, so any listener left on a reused view cannot be reached.
            creatAssintView(helper, doctorBean);
        } else {
            llAssint.setVisibility(View.GONE);
            helper.setVisible(R.id.tvDocType, true);
            helper.setVisible(R.id.tvTime, true);
            // The unread dot depends only on whether the count is positive, so a count of 0 or any
            // negative value hides it.
            if (doctorBean.getUnReadNum() > 0) {
                helper.setVisible(R.id.ivUnread, true);
            } else {
                helper.setVisible(R.id.ivUnread, false);
            }
            helper.setText(R.id.tvDocType, doctorBean.getIdentity());
            helper.setText(R.id.tvTime, doctorBean.getLastChatTime());
            helper.setText(R.id.tvMessage, doctorBean.getChatMessage());
        }
        helper.setText(R.id.tvName, doctorBean.getRealname());
        CircleImageView ivPortrait = helper.getItemView().findViewById(R.id.ivPortrait);
        ImageLoaderHelper.displayImage(doctorBean.getPortrait(), ivPortrait, R.drawable.ic_default_doc_avatar);
        // The listener is replaced on every bind, so it always acts on the bean currently shown in
        // this reused view.
        ivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctorBean.isAssistant()) {
                    // A blank router makes the tap do nothing, rather than calling Routers.open
                    // with an empty target.
                    if (!StringUtil.isBlank(doctorBean.getRouter())) {
                        Routers.open(context, doctorBean.getRouter());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorId", doctorBean.getId());
                    ActivityUtils.startActivity(context, DoctorDetailsActivity.class, bundle);
                }
            }
        });
        // The row click is wired after the portrait listener, and its position comes from the
        // helper. The bean is looked up again from getData() at that index.
        createItemClick(helper, helper.getPosition());
    }


    /**
     * Wires the assistant row's call and chat buttons. Each click builds a Bundle from the bean
     * captured at bind time and starts the matching activity.
     */
    private void creatAssintView(AdapterHelper helper, final DoctorTeamBean doctorBean) {
        RoundButton btnCall = helper.getView(R.id.btnCall);
        RoundButton btnChat = helper.getView(R.id.btnChat);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", doctorBean.getPhone());
                bundle.putString("username", doctorBean.getRealname());
                // The order id is passed as "abstractId" unchanged, even when blank. The row click
                // handler in createItemClick substitutes "0" in that case.
                bundle.putString("abstractId", doctorBean.getOrderId());
                bundle.putString("url", doctorBean.getPortrait());
                ActivityUtils.startActivity(context, CallPhoneActivity.class, bundle);
            }
        });

        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("memberId", doctorBean.getMemberId());
                bundle.putString("abstractId", doctorBean.getOrderId());
                ActivityUtils.startActivity(context, ChattingActivity.class, bundle);
            }
        });
    }

    /**
     * item 点击，打开聊天
     */
    private void createItemClick(AdapterHelper helper, final int position) {

        // The bean is read once, at bind time. A later click uses this captured object, while the
        // unread reset writes through getData().get(position) again.
        final DoctorTeamBean doctorBean = getData().get(position);
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctorBean.isAssistant()) {//小助手
                    if (!StringUtil.isBlank(doctorBean.getRouter())) {
                        Routers.open(context, doctorBean.getRouter());
                    }
                } else {
                    // The unread count is cleared before the chat opens, so the dot disappears on
                    // the next redraw. For example, with an unread count of 3, the tap sets it to
                    // 0, calls notifyDataSetChanged, posts a DocTeamEvent with change=true under
                    // key "1017", then starts ChattingActivity.
                    if (doctorBean.getUnReadNum() > 0) {
                        getData().get(position).setUnReadNum(0);
                        notifyDataSetChanged();
                        DocTeamEvent dtEvent = new DocTeamEvent();
                        dtEvent.setChange(true);
                        RxBus.getDefault().post("1017", dtEvent);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("memberId", doctorBean.getMemberId());
                    // For example, a null or blank order id sends abstractId "0", and an order id
                    // of "42" is sent as is.
                    if (StringUtil.isBlank(doctorBean.getOrderId())) {
                        bundle.putString("abstractId", "0");
                    } else {
                        bundle.putString("abstractId", doctorBean.getOrderId());
                    }
                    ActivityUtils.startActivity(context, ChattingActivity.class, bundle);
                }

            }
        });
    }
}
