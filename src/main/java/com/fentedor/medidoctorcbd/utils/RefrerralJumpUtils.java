/*
 * Routes a tapped order to the screen that shows it, with one static entry point per doctor role:
 * startGeneralActivity and startSpecialtyActivity. Each method builds its own Intent flagged
 * FLAG_ACTIVITY_SINGLE_TOP and its own Bundle. It picks the target activity from the OrderBean's
 * fields, fills the extras that target reads, and starts it on the given Context. An order whose
 * fields match no branch starts nothing. The two methods share no state, so they can be called in
 * any order.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.activity.OrderDetailsActivity;
import com.fentedor.medidoctorcbd.activity.general.GeneralAgainRefrerralApplyActivity;
import com.fentedor.medidoctorcbd.activity.general.GeneralRefrerralApplyActivity;
import com.fentedor.medidoctorcbd.activity.general.RecommendDoctorListActivity;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyConfirmRefrerralActivity;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyLeaveHospatilActivity;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.bean.OrderBean;

import java.util.HashMap;

/**
 * 跳转转诊详情工具类
 */

public class RefrerralJumpUtils {
    /**
     * General-doctor route. A null bean does nothing. Otherwise the analytics point is recorded
     * first, and then the screen is chosen in this order: isJumpChat first, then the service type,
     * then the status. A non-null bean with an empty service type, or a referral with an empty or
     * unrecognised status, is still counted but opens nothing.
     */
    public static void startGeneralActivity(OrderBean orderBean, Context context) {
        Intent intent = new Intent();
        // SINGLE_TOP reuses the target if it already sits on top of the task, delivering the new
        // extras through onNewIntent rather than stacking a copy; because NEW_TASK is not set,
        // context is expected to be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle data = new Bundle();

        if (orderBean != null) {

            //进行数据统计
            RBIUtils.rBIpoint(context, orderBean.getDotConstant(), new HashMap<String, String>());

            // Chat wins over everything else: the chat screen gets the owner's member id, the
            // abstract id and orders=true, whatever the service type or status.
            if (orderBean.isJumpChat()) {
                intent.setClass(context, ChatingActivity.class);
                data.putString("memberId", orderBean.getOwnerMemberId());
                data.putString("abstractId", orderBean.getAbstractId());
                data.putBoolean("orders", true);
                intent.putExtras(data);
                context.startActivity(intent);
            } else {
                if (!StringUtils.isEmpty(orderBean.getServeType())) {
                    if (orderBean.getServeType().equals("转诊服务")) {// 转诊服务的跳转处理
                        // Status is compared as an exact string, so any value other than the five
                        // listed below falls through and no activity is started.
                        if (!StringUtils.isEmpty(orderBean.getStatus())) {
                            if (orderBean.getStatus().equals("未接受")) {
                                intent.setClass(context, GeneralRefrerralApplyActivity.class);
                                data.putString("serveId", orderBean.getServeId());
                                data.putString("taskId", orderBean.getTaskId());
                                data.putString("dotConstantParam", orderBean.getDotConstantParam());
                                intent.putExtras(data);
                                context.startActivity(intent);
                            } else if (orderBean.getStatus().equals("被拒绝")) {
                                intent.setClass(context, GeneralAgainRefrerralApplyActivity.class);
                                data.putString("serveId", orderBean.getServeId());
                                data.putString("taskId", orderBean.getTaskId());
                                data.putString("dotConstantParam", orderBean.getDotConstantParam());
                                intent.putExtras(data);
                                context.startActivity(intent);
                            } else if (orderBean.getStatus().equals("待服务")) {
                                // This branch attaches no extras, so the doctor list opens without
                                // any order identifiers.
                                intent.setClass(context, RecommendDoctorListActivity.class);
                                context.startActivity(intent);
                            } else if (orderBean.getStatus().equals("待接诊")) {
                                // The detail page is keyed by getId(), not getServeId(), appended
                                // to the query as is; the same URL and title are built for this
                                // status and for the completed one below.
                                String url = "https://m.referral-service.example/gpdoc/referral/showdetail/?serveId=" + orderBean.getId();
                                data.putString("url", url);
                                data.putString("title", context.getResources().getString(R.string.refrerral_msg));
                                intent.putExtras(data);
                                intent.setClass(context, WebViewActivity.class);
                                context.startActivity(intent);
                            } else if (orderBean.getStatus().equals("已完成")) {
                                String url = "https://m.referral-service.example/gpdoc/referral/showdetail/?serveId=" + orderBean.getId();
                                data.putString("url", url);
                                data.putString("title", context.getResources().getString(R.string.refrerral_msg));
                                intent.putExtras(data);
                                intent.setClass(context, WebViewActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    } else { // 其他服务的跳转处理
                        // Any non-empty service type other than the referral one lands here and is
                        // keyed by abstractId.
                        intent.setClass(context, OrderDetailsActivity.class);
                        data.putString("abstractId", orderBean.getAbstractId());
                        data.putString("dotConstantParam", orderBean.getDotConstantParam());
                        intent.putExtras(data);
                        context.startActivity(intent);
                    }
                }

            }
        }
    }

    /**
     * Specialist route. Only the status decides: there is no chat check, no service-type check and
     * no analytics call. A null bean or empty status opens nothing, and so does any status other
     * than the four below.
     */
    public static void startSpecialtyActivity(OrderBean orderBean, Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle data = new Bundle();
        if(orderBean!=null&&!StringUtils.isEmpty(orderBean.getStatus())){
            if (orderBean.getStatus().equals("未接受")) { //待接诊，确认转诊
                intent.setClass(context, SpecialtyConfirmRefrerralActivity.class);
                data.putString("serveId", orderBean.getServeId());
                data.putString("taskId", orderBean.getTaskId());
                intent.putExtras(data);
                context.startActivity(intent);
            } else if (orderBean.getStatus().equals("待服务")) { //待离院，入住
                intent.setClass(context, SpecialtyLeaveHospatilActivity.class);
                data.putString("serveId", orderBean.getServeId());
                data.putString("taskId", orderBean.getTaskId());
                intent.putExtras(data);
                context.startActivity(intent);
            } else if (orderBean.getStatus().equals("已完成")) { // 已完成
                // Completed and rejected orders both open the same web page built from abstractId,
                // titled with refrerral_msg; for example abstractId A1 gives a URL ending in
                // showsingle/?abstractId=A1.
                StringBuilder sb1 = new StringBuilder();
                sb1.append("https://m.referral-service.example")
                        .append("/patient/referral/showsingle/").append("?")
                        .append("abstractId=").append(orderBean.getAbstractId());
                data.putString("url", sb1.toString());
                data.putString("title",   context.getResources().getString(R.string.refrerral_msg));
                intent.setClass(context, WebViewActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            } else if (orderBean.getStatus().equals("已拒绝")) { // 已拒绝
                StringBuilder sb1 = new StringBuilder();
                sb1.append("https://m.referral-service.example")
                        .append("/patient/referral/showsingle/").append("?")
                        .append("abstractId=").append(orderBean.getAbstractId());
                data.putString("url", sb1.toString());
                data.putString("title",  context.getResources().getString(R.string.refrerral_msg));
                intent.setClass(context, WebViewActivity.class);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        }


    }
}
