/*
 * Lists notification records page by page and opens NotificationDetailActivity with the tapped
 * record's id. Three fields steer the paging: indexPage counts pages, isRefresh says whether the
 * next result should replace or append, and isLoadmore, set from each response, decides whether
 * load-more asks for another page. Requests go through NotificationRecordPresent: initList for
 * page 1 and getMoreList for later pages. Results come back in showRecordList, and failures come
 * back in showError, which rolls the page count back.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.NotificationRecordAdapeter;
import com.fentedor.medidoctorcbd.bean.NotificationRecordBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:通知记录
 */
@Router("notificationRecord")
public class NotificationRecordActivity extends BaseSwileBackActivity implements XRecyclerView.LoadingListener, NotificationRecordContract.view {

    private TitleBarView barView;
    private XRecyclerView rvRecord;

    private NotificationRecordAdapeter adpter;
    private List<NotificationRecordBean> date = new ArrayList<>();
    private NotificationRecordContract.present present;
    /**
     * Set by a pull-to-refresh, so the next showRecordList replaces the rows instead of appending.
     */
    private boolean isRefresh;
    /**
     * Last page requested; 1 after initList or a refresh.
     */
    private int indexPage;
    /**
     * Flag from the latest response; false until the first one arrives, so an early load-more only
     * marks the list as finished.
     */
    private boolean isLoadmore;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.notification_record_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.notificationRecord);
    }

    @Override
    protected View getTargetView() {
        return rvRecord;
    }

    @Override
    protected void initView() {
        rvRecord = (XRecyclerView) findViewById(R.id.rvRecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecord.setLayoutManager(layoutManager);
        rvRecord.setPullRefreshEnabled(true);
        rvRecord.setRefreshing(true);
        rvRecord.setLoadingMoreProgressStyle(17);
        rvRecord.setRefreshProgressStyle(17);
        rvRecord.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        adpter = new NotificationRecordAdapeter(rvRecord,date);
        adpter.setOnItemClickListener(listern);
        rvRecord.setAdapter(adpter);
        present = new NotificationRecordPresent(this, this);
        present.start();
        indexPage = 1;
        // isRefresh is still false here, so the first page is appended to the empty list through
        // addAll.
        present.initList();
    }

    RecyclerViewAdapter.OnItemClickListener listern = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, Object item, int position) {
            NotificationRecordBean bean = (NotificationRecordBean) item;
            Bundle bundle = new Bundle();
            bundle.putString("id",bean.getId());
            gotoActivity(NotificationDetailActivity.class,bundle);
        }
    };

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, with page 2 loaded and isLoadmore true, page 3 is requested and its
                // rows are appended when showRecordList runs.
                if (isLoadmore) {
                    indexPage++;
                    present.getMoreList(indexPage);
                    // The footer indicator closes as soon as the request is sent, not when its
                    // result arrives.
                    rvRecord.loadMoreComplete();
                } else {
                    rvRecord.setNoMore(true);
                }
            }
        }, 500);
    }

    @Override
    public void onRecRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting isRefresh before the request makes the response replace every row;
                // indexPage goes back to 1 so the next load-more asks for page 2.
                isRefresh = true;
                indexPage = 1;
                rvRecord.refreshComplete();
                present.initList();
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
        // A failed request gives back the page it asked for; a failed refresh keeps the rows shown.
        if (isRefresh) {
            isRefresh = false;
        } else if (indexPage > 1) {
            // For example, if loading page 3 fails, indexPage drops back to 2, so the next
            // load-more asks for page 3 again.
            indexPage--;
        }
    }

    @Override
    public void showEmpty(String msg) {
        // Uses the base class's empty-state view with the empty-list image.
        showEmpty(true,msg,R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showRecordList(List<NotificationRecordBean> list, boolean isLoadMore) {
        // Stored first, so the next onLoadMore sees the flag from this response.
        isLoadmore = isLoadMore;
        if (isRefresh) {
            isRefresh = false;
            adpter.replaceAll(list);
        }else{
            // A null or empty page on append changes nothing.
            if(list != null && !list.isEmpty()){
                adpter.addAll(list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests under this screen's tag.
        OkHttpManager.getInstance().cancelTag("notification_record_activity");
    }
}
