/*
 * Shows a paged list of recommended doctors with pull-to-refresh and load-more. The first page is
 * requested in initView, refresh asks again from page 1, and load-more asks for pageNo. All three
 * replies arrive in getDoctorList, where loadMode, set just before each request, decides whether
 * the rows are replaced or extended. The adapter reads the doctors list directly, so every change
 * is followed by notifyDataSetChanged.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.specialty.SpecialtyListActivity;
import com.fentedor.medidoctorcbd.adapter.general.RecommendDoctorAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.mvp.presenter.DoctorPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.DoctorPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.DoctorView;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐专科医生列表
 */
public class RecommendDoctorListActivity extends BaseSwileBackActivity implements
        OnRefreshListener, DoctorView, OnLoadMoreListener {
    private TextView titleView;
    private ImageButton backButton;
    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListview listView;
    private RecommendDoctorAdapter doctorAdapter;
    private DoctorPresent doctorPresenter;

    /**
     * Set when a load or load-more response arrives; onLoadMore checks it before requesting.
     */
    private boolean hasMore;
    /**
     * 1 for the first load and for refresh, whose reply replaces the rows; 2 for load-more, whose
     * reply is appended. It must be set before the request it describes.
     */
    private int loadMode;
    private Button specialtyButton;
    Bundle bundle;


    /**
     * Given to the adapter as its data, so changes made here show after notifyDataSetChanged.
     */
    List<DoctorBean> doctors = new ArrayList<>();
    /**
     * Page of the next request. Reset to 1 on refresh, 2 once the first page arrives, and
     * advanced after a successful load-more.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size with every request and never changed.
     */
    private int pageSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_doctor_list);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        specialtyButton = (Button) findViewById(R.id.btn_specialty);
        specialtyButton.setOnClickListener(this);

        doctorPresenter = new DoctorPresentImpl(this, this);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.layout_doctor_team);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) findViewById(R.id.lmlv_doctor_team);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(itemClickListener);
        doctorAdapter = new RecommendDoctorAdapter(this);
        doctorAdapter.setDatas(doctors);
        listView.setAdapter(doctorAdapter);
        // Mode 1, so the first reply clears the list and moves pageNo to 2.
        loadMode = 1;
        EventTracker.onEvent(this, "dis_gp_order_d_splist_referral", params);//专科列表加载
        // The first request passes true as its second argument, where refresh and load-more pass
        // false.
        doctorPresenter.getDoctorList(pageNo, true, pageSize);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.recommend_doctor);
        backButton = (ImageButton) findViewById(R.id.btn_call);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                closeWithAnimation();
                break;
            case R.id.btn_specialty:
                EventTracker.onEvent(this, "clk_gp_order_d_splist_targetdoc_referral", params);//专科列表特色专科
                // A fresh Bundle per tap carries the title and type 2 to the specialty list.
                bundle = new Bundle();
                bundle.putString("title", "推荐的专科医生");
                bundle.putInt("type", 2);
                openActivity(SpecialtyListActivity.class, bundle);
                break;
        }
    }

    @Override
    public void getDoctorTeamList(List<DoctorTeamBean> teams) {

    }

    @Override
    public void getDoctorList(List<DoctorBean> beans, boolean isSuccessful) {
        // In mode 1, a success leaves hasMore true and a failure leaves it false. In mode 2, a
        // failure sets hasMore false and shows the no-data footer, and onLoadMore then stops
        // requesting until the next refresh.
        switch (loadMode) {
            case 1:
                refreshLayout.setRefreshing(false);
                hasMore = isSuccessful;
                // Set to 2 rather than incremented, so after any refresh load-more resumes from
                // page 2.
                pageNo = 2;
                // The old rows are dropped on every mode-1 reply, including a failed one.
                doctors.clear();
                doctorAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (isSuccessful) {
                    hasMore = true;
                    // Example: after the first page pageNo is 2; a successful load-more requests
                    // page 2 and this moves pageNo to 3.
                    pageNo++;
                    listView.onLoadMoreComplete();
                } else {
                    hasMore = false;
                    listView.onLoadMoreNodata();
                }
                break;
        }

        // An empty page adds no rows.
        if (!beans.isEmpty()) {
            doctors.addAll(beans);
            doctorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // The mode is set before the hasMore check, so any reply that follows is treated as an
        // append.
        loadMode = 2;
        if (hasMore) {
            doctorPresenter.getDoctorList(pageNo, false, pageSize);
        } else {
            listView.onLoadMoreNodata();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the page and mode before asking for page 1; that reply then stops the spinner and
        // replaces the rows.
        pageNo = 1;
        loadMode = 1;
        doctorPresenter.getDoctorList(pageNo, false, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing ends here and starts again in onResume under the same tag.
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
