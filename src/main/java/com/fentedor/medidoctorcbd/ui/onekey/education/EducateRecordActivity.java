/*
 * Shows education records in a pull-to-refresh, load-more list and opens a record's details when a
 * row is tapped. initData builds the adapter, creates and starts the presenter, then asks for page
 * 1. Pull-down resets to page 1, and load-more asks for the next page, each after a 500 ms delay.
 * Results come back through showRecordList, which replaces rows on refresh and appends them
 * otherwise, or through showError, which undoes the page step. The fields indexPage, isRefresh and
 * isLoadmore hold the state shared by these callbacks.
 */
package com.fentedor.medidoctorcbd.ui.onekey.education;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerViewAdapter;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.EduRecordAdapeter;
import com.fentedor.medidoctorcbd.bean.EduRecordBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Router("educateRecord")
public class EducateRecordActivity extends BaseSwileBackActivity implements XRecyclerView.LoadingListener, EduRecordContract.view {


    private TitleBarView barView;
    private XRecyclerView rvRecord;
    private EduRecordAdapeter adpter;
    /**
     * The adapter is built with this list, so it starts empty and the first page is appended into
     * it.
     */
    private List<EduRecordBean> date = new ArrayList<>();
    private EduRecordContract.present present;
    /**
     * Last page requested. It is raised before a load-more request and lowered again by showError
     * if that request fails.
     */
    private int indexPage;
    /**
     * Set only by a pull-down refresh. It makes the next showRecordList replace the rows instead
     * of appending, and it is cleared by that call or by showError.
     */
    private boolean isRefresh;
    /**
     * The server's hasnextpage flag from the last delivered page. It is false until the first page
     * arrives, so an early load-more just marks the list as having no more.
     */
    private boolean isLoadmore;
    RecyclerViewAdapter.OnItemClickListener listern = new RecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object o, int position) {
            // Rows are EduRecordBean items, and the record's id is passed on under the key "id".
            EduRecordBean recordBean = (EduRecordBean) o;

            Bundle bundle = new Bundle();
            bundle.putString("id", recordBean.getId());
            gotoActivity(RecordDetailsActivity.class, bundle);
        }
    };


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.educate_record_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavLeftVisibility(true);
        barView.setNavTitle(R.string.educationRecord);

    }

    @Override
    protected void initView() {
        rvRecord = (XRecyclerView) findViewById(R.id.rvRecord);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecord.setLayoutManager(manager);
        rvRecord.setPullRefreshEnabled(true);
        rvRecord.setRefreshing(true);
        rvRecord.setLoadingMoreProgressStyle(17);
        rvRecord.setRefreshProgressStyle(17);
        rvRecord.setLoadingListener(this);

    }

    @Override
    protected void initData() {
        adpter = new EduRecordAdapeter(rvRecord, date);
        adpter.setOnItemClickListener(listern);
        rvRecord.setAdapter(adpter);
        present = new EduRecordPresent(EducateRecordActivity.this, this);
        present.start();
        // Matches the page number initList requests. isRefresh stays false here, so the first page
        // is appended to the empty list.
        indexPage = 1;
        present.initList();
    }

    @Override
    protected View getTargetView() {
        return rvRecord;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        // A failed request gives back the page it asked for; a failed refresh keeps the rows shown.
        if (isRefresh) {
            isRefresh = false;
        } else if (indexPage > 1) {
            indexPage -= 1;
        }
    }

    @Override
    public void showEmpty(String msg) {
        showEmpty(true, msg, R.drawable.ic_img_empty);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRecRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before initList so the refreshed page replaces the old rows rather than
                // being added after them.
                isRefresh = true;
                indexPage = 1;
                rvRecord.refreshComplete();
                present.initList();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoadmore) {
                    // The page number goes up before the request and goes back if the request
                    // fails.
                    indexPage += 1;
                    present.getMoreList(indexPage);
                    rvRecord.loadMoreComplete();
                } else {
                    rvRecord.setNoMore(true);
                }
            }
        }, 500);
    }

    @Override
    public void showRecordList(List<EduRecordBean> mList, boolean isLoadmoreboo) {
        isLoadmore = isLoadmoreboo;
        if (isRefresh) {
            isRefresh = false;
            adpter.replaceAll(mList);
        } else {
            if (mList == null || mList.isEmpty()) return;
            adpter.addAll(mList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests by the tag EduRecordModel gives them.
        OkHttpManager.getInstance().cancelTag("edu_record_activity");
    }
}
