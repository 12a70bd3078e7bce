/*
 * Shows a paged list of doctors with pull-to-refresh and load-more, for the list type and title
 * passed in the extras. Each request records loadMode first, so getDoctorList knows whether a
 * result replaces the rows (1) or appends to them (2), and how to move page and hasMore. A
 * sign-success broadcast receiver is registered in initView and unregistered in onDestroy.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.adapter.DoctorSubAdapter;
import com.fentedor.medidoctorcbd.fragment.SignSuccessReceiver;
import com.fentedor.medidoctorcbd.mvp.presenter.DoctorPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.DoctorPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.DoctorView;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyListActivity extends BaseSwileBackActivity implements OnRefreshListener, DoctorView, OnLoadMoreListener {

    private TextView titleView;//标题
    private MySwipeRefreshLayout refreshLayout;// 下拉刷新
    private LoadMoreListview listView;

    /**
     * Set just before each request and read when its result arrives. The first load also uses 1.
     */
    private int loadMode;// 1下拉 2翻页

    private DoctorSubAdapter adapter;

    /**
     * This is the list handed to the adapter. Results are cleared from it and appended to it in
     * place, then notifyDataSetChanged is called.
     */
    private List<DoctorBean> doctors = new ArrayList<>();

    private ImageButton backButton;
    private Bundle extras;
    int listType;// 页面功能类型
    private String title;// 页面标题
    DoctorPresent presenter;

    /**
     * The page number passed to loadDoctors. Refresh resets it to 1, a refresh result moves it to
     * 2, and it advances when a load-more result reports more data.
     */
    int page = 1;
    // 是否还有更多数据
    private boolean hasMore;

    // 签约成功广播接收器
    private SignSuccessReceiver signReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialty_list);
        initView();
    }

    @Override
    protected void initView() {
        initData();
        extras = getIntent().getExtras();
        if (extras != null) {
            // Type defaults to 1 when the key is missing. With no extras at all, listType stays 0
            // from field initialisation.
            listType = extras.getInt("type", 1);
            title = extras.getString("title");
            // An empty or missing title leaves the layout's title text.
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
        presenter = new DoctorPresentImpl(this, this);
        refreshLayout = (MySwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) this.findViewById(R.id.doctor_list_view);
        listView.setOnLoadListener(this);
        adapter = new DoctorSubAdapter(this, doctors, listType);
        listView.setAdapter(adapter);
        loadMode = 1;//加载默认数据
        // The first load goes through the refresh path with loadMode 1, so its result moves page
        // to 2. It passes true, where onRefresh passes false.
        presenter.getDoctorList(page, true, listType);
        signReceiver = new SignSuccessReceiver(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.fentedor.doctor.sign.success");
        registerReceiver(signReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        titleView = (TextView) this.findViewById(R.id.top_view_text);
        backButton = (ImageButton) this.findViewById(R.id.top_view_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                closeWithAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDoctorTeamList(List<DoctorTeamBean> teams) {

    }

    @Override
    public void getDoctorList(List<DoctorBean> doctors, boolean hasMore) {
        // hasMore starts false and every result updates it. Mode 1 clears the old rows
        // only when the new result arrives, so they stay visible while refreshing.
        switch (loadMode) {
            case 1:// 下拉刷新
                refreshLayout.setRefreshing(false);
                this.hasMore = hasMore;
                page = 2;
                // For example, a refresh asks for page 1 and its result sets page to 2 and
                // replaces the rows. A load-more with hasMore true then asks for page 2 and moves
                // page to 3.
                this.doctors.clear();
                adapter.notifyDataSetChanged();
                break;
            case 2:// 上拉加载
                if (hasMore) {
                    this.hasMore = true;
                    page++;
                    listView.onLoadMoreComplete();
                } else {
                    this.hasMore = false;
                    listView.onLoadMoreNodata();
                }
                break;
        }
        // An empty result adds nothing; only a refresh notifies the adapter for it.
        if (!doctors.isEmpty()) {
            this.doctors.addAll(doctors);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        loadMode = 2;//加载更多数据
        // With no more data, no request is sent and the footer shows no-data at once, though
        // loadMode still becomes 2.
        if (hasMore) {
            presenter.getDoctorList(page, false, listType);
        } else {
            listView.onLoadMoreNodata();
        }
    }

    @Override
    public void onRefresh() {
        // Page goes back to 1 only for this request. The result handler then sets it to 2.
        page = 1;
        loadMode = 1;//加载默认数据
        // 请求默认数据
        presenter.getDoctorList(page, false, listType);// 第一页
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView, which always runs, so every destroy
        // unregisters it.
        unregisterReceiver(signReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The animated close starts, and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
