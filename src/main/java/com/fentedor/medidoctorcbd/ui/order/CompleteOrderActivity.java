/*
 * Shows a pull-to-refresh, paged list of orders that MyOrderPresenter fetches with the fixed
 * argument "3" and an optional doctorId from the launching intent. initData builds the adapter
 * over mOrderList, creates and starts its own presenter and asks for the first page. The presenter
 * answers through showOrderList or showNoOrderList. isRefresh decides whether a result replaces
 * the rows or extends them, and mIsloadMore, set by each result, decides whether scrolling to the
 * end asks for another page.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.MyOrderAdapter;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.MyOrderContract;
import com.fentedor.medidoctorcbd.ui.order.presenter.MyOrderPresenter;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

public class CompleteOrderActivity extends BaseSwileBackActivity implements MyOrderContract.view, XRecyclerView.LoadingListener {
    private XRecyclerView rvOrder;
    /**
     * The list handed to MyOrderAdapter in initData; the view callbacks edit it in place and then
     * notify the adapter.
     */
    private ArrayList<OrderBean> mOrderList = new ArrayList<>();
    private MyOrderAdapter orderAdapter;
    private MyOrderContract.presenter mOrderPresenter;
    /**
     * Page counter: set back to 1 by a pull-refresh and increased before each loadMore, so the
     * first load-more asks for page 2.
     */
    private int indexPage = 1;
    /**
     * Set only by onRecRefresh so the next result replaces the rows; the first load from initData
     * leaves it false, so page one is appended to the empty list.
     */
    private boolean isRefresh;
    /**
     * Copied from the latest showOrderList call; while false, onLoadMore stops paging and marks
     * the list as having no more.
     */
    private boolean mIsloadMore;
    private String doctorId;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_complete_order;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.complete_order);
    }

    @Override
    protected void initView() {
        rvOrder = (XRecyclerView) findViewById(R.id.rvOrder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setPullRefreshEnabled(true);
        rvOrder.setRefreshProgressStyle(17);
        rvOrder.setLoadingMoreProgressStyle(17);
        rvOrder.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras doctorId stays null and is passed to every refresh and loadMore as it
            // is.
            doctorId = bundle.getString("doctorId");
        }
        orderAdapter = new MyOrderAdapter(this, dataManager, mOrderList);
        rvOrder.setAdapter(orderAdapter);
        // setPresenter does nothing here, so this assignment is the only reference to the
        // presenter.
        mOrderPresenter = new MyOrderPresenter(this, this);
        mOrderPresenter.start();
        mOrderPresenter.refresh("3", doctorId);
    }

    @Override
    protected View getTargetView() {
        return rvOrder;
    }

    @Override
    public void setPresenter(MyOrderContract.presenter presenter) {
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
        showEmpty(true, msg, R.drawable.ic_no_order);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showOrderList(ArrayList<OrderBean> orderList, boolean isloadMore) {
        this.mIsloadMore = isloadMore;
        // Hides any empty view left by an earlier showNoOrderList before rows are shown again.
        showEmpty(false, "", R.drawable.ic_no_order);
        if (isRefresh) {
            isRefresh = false;
            mOrderList.clear();
            mOrderList.addAll(orderList);
        } else {
            mOrderList.addAll(orderList);
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoOrderList() {
        // A refresh that finds nothing clears the old rows; an empty load-more keeps them, but the
        // empty view is still shown.
        if (isRefresh) {
            isRefresh = false;
            mOrderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
        showEmpty("暂无订单");
    }

    @Override
    public void onRecRefresh() {
        // The reload runs 1000 ms later; refreshComplete stops the header spinner as soon as the
        // request is sent, not when the data arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                indexPage = 1;
                isRefresh = true;
                mOrderPresenter.refresh("3", doctorId);
                rvOrder.refreshComplete();
            }

        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // For example, page 1 arrives with isloadMore true, so indexPage goes to 2 and
                // page 2 is requested; a later result with false makes the next attempt call
                // setNoMore.
                if (mIsloadMore) {
                    indexPage++;
                    mOrderPresenter.loadMore("3", indexPage, doctorId);
                    rvOrder.loadMoreComplete();
                } else {
                    rvOrder.setNoMore(true);
                }
            }

        }, 1000);
    }
}
