/*
 * Shows one notification record. It reads the "id" extra and requests the record through
 * NotificationDetailPresent and its model. On success it fills a header with the notification text
 * and recipient count, and a four-column patient grid that opens PatientDetailsActivity on tap. It
 * reuses the education record layout and RecordDetailsAdapter, reloads 500 ms after a
 * pull-to-refresh, and cancels its tagged request in onDestroy.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RecordDetailsAdapter;
import com.fentedor.medidoctorcbd.bean.NotificationDetailBean;
import com.fentedor.medidoctorcbd.bean.PatientDetailsBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.patient.PatientDetailsActivity;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:通知记录详情
 */
@Router("notificationDetail")
public class NotificationDetailActivity extends BaseSwileBackActivity implements XRecyclerView.LoadingListener, NotificationDetailContract.view {
    private TitleBarView barView;
    private XRecyclerView rvPatientList;

    private TextView tvContent;
    private TextView tvNotifiPatient;
    private List<PatientDetailsBean> data = new ArrayList<>();
    private RecordDetailsAdapter adapter;
    private NotificationDetailContract.present present;
    private String id;
    private Bundle bundle;
    /**
     * Stored on each shown response; no click handler here reads it.
     */
    private NotificationDetailBean bean;

    @Override
    protected int getContentViewLayoutID() {
        // Same layout as RecordDetailsActivity, so titleBar and rvPatientList resolve the same
        // way; only the inflated header differs.
        return R.layout.record_details_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.notificationRecord);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        rvPatientList = (XRecyclerView) findViewById(R.id.rvPatientList);

        // The content root gives layout params only; the list owns the header view.
        View headView = LayoutInflater.from(this).inflate(R.layout.notification_record_details_header, (ViewGroup) findViewById(android.R.id.content), false);
        rvPatientList.addHeaderView(headView);

        tvContent = (TextView) headView.findViewById(R.id.tvContent);
        tvNotifiPatient = (TextView) headView.findViewById(R.id.tvNotifiPatient);

        // Four patients per row, with load-more off because the whole recipient list comes in one
        // response.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvPatientList.setLayoutManager(manager);
        rvPatientList.setPullRefreshEnabled(true);
        rvPatientList.setLoadingMoreEnabled(false);
        rvPatientList.setRefreshProgressStyle(17);
        rvPatientList.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The id arrives from NotificationRecordActivity's item click; with no extras it stays
            // null and is sent as is.
            id = bundle.getString("id", "");
        }
        adapter = new RecordDetailsAdapter(rvPatientList, data);
        adapter.setOnItemClickListener(patientListen);
        rvPatientList.setAdapter(adapter);
        // This presenter takes (context, view), the reverse of RecordDetailsPresent's order; both
        // arguments are this activity.
        present = new NotificationDetailPresent(this, this);
        present.start();
        // start has to come first because it creates the model that initData uses.
        present.initData(id);
    }

    RecyclerViewAdapter.OnItemClickListener patientListen = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, Object item, int position) {
            PatientDetailsBean bean = (PatientDetailsBean) item;
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putString("relationType", "100");
            bundle.putBoolean("isShow", true);
            gotoActivity(PatientDetailsActivity.class, bundle);
        }
    };

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRecRefresh() {
        // The refresh indicator closes at once after the delay, and new data comes later through
        // showRecordData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvPatientList.refreshComplete();
                present.initData(id);
            }
        }, 500);
    }


    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showRecordData(NotificationDetailBean recordDetailsBean) {
        // There is no essay-id check here; every response the presenter passes on, which excludes
        // null, replaces the header and grid.
        bean = recordDetailsBean;
        data = recordDetailsBean.getBean().getPatientList();
        tvContent.setText(recordDetailsBean.getBean().getNotification());
        // For example, 5 recipients shows as "通知对象(5人)".
        tvNotifiPatient.setText("通知对象" + "(" + recordDetailsBean.getBean().getPatientCount() + "人)");
        adapter.replaceAll(recordDetailsBean.getBean().getPatientList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the tag NotificationDetailModel passes to httGet, so an unfinished detail
        // request is cancelled.
        OkHttpManager.getInstance().cancelTag("notification_detail_activity");
    }

    @Override
    public void navLeftOnclick(View v) {
        // The back arrow in the title bar closes the screen.
        finish();
    }
}
