/*
 * Fragment form of the same paged order list: it binds an XRecyclerView to mOrderList and fills it
 * from a MyOrderContract presenter, called with the fixed argument "3" and no doctor id. The
 * presenter is not created here. It must arrive through setPresenter before initData runs, or the
 * first load is skipped. Results come back through showOrderList, which replaces the rows after a
 * pull-refresh and appends them otherwise. mIsloadMore from each result decides whether reaching
 * the end asks for the next page.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.MyOrderAdapter;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.order.contract.MyOrderContract;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

public class CompleteOrderFragment extends BaseFragment implements MyOrderContract.view, XRecyclerView.LoadingListener {
    private XRecyclerView rvOrder;
    /**
     * Backing list given to MyOrderAdapter in initData and changed only in place by the view
     * callbacks.
     */
    private ArrayList<OrderBean> mOrderList = new ArrayList<>();
    private MyOrderAdapter orderAdapter;
    private MyOrderContract.presenter mOrderPresenter;
    /**
     * Reset to 1 on pull-refresh and increased before each loadMore request.
     */
    private int indexPage = 1;
    /**
     * True only between a pull-refresh request and its result, so that result replaces the list
     * instead of extending it.
     */
    private boolean isRefresh;
    private boolean mIsloadMore;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_list_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rvOrder = (XRecyclerView) view.findViewById(R.id.rvOrder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setPullRefreshEnabled(true);
        rvOrder.setRefreshProgressStyle(17);
        rvOrder.setLoadingMoreProgressStyle(17);
        rvOrder.setLoadingListener(this);
    }

    @Override
    protected void initData() {
        orderAdapter = new MyOrderAdapter(getActivity(), dataManager, mOrderList);
        rvOrder.setAdapter(orderAdapter);
        // The first page is requested only if setPresenter has already run.
        if (mOrderPresenter != null) {
            mOrderPresenter.refresh("3");
        }
    }

    @Override
    protected View getTargetView() {
        return rvOrder;
    }

    @Override
    public void setPresenter(MyOrderContract.presenter presenter) {
        // The only place the presenter is set; onRecRefresh and onLoadMore use this reference.
        mOrderPresenter = presenter;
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
        showEmpty(true, msg, R.drawable.ic_no_order_hint_svg);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showOrderList(ArrayList<OrderBean> orderList, boolean isloadMore) {
        this.mIsloadMore = isloadMore;
        if (isRefresh) {
            isRefresh = false;
            mOrderList.clear();
            mOrderList.addAll(orderList);
        } else {
            mOrderList.addAll(orderList);
        }
        // The empty view is hidden once rows exist, after the list has been updated.
        showEmpty(false);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoOrderList() {
        // Unlike the activity version, no empty view is shown here; an empty load-more changes
        // nothing.
        if (isRefresh) {
            isRefresh = false;
            mOrderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecRefresh() {
        // Waits 1000 ms, then resets paging and flags the refresh before the request, so the reply
        // clears the old rows.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                indexPage = 1;
                isRefresh = true;
                mOrderPresenter.refresh("3");
                rvOrder.refreshComplete();
            }

        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // mIsloadMore comes from the last result; when it is false the footer switches to
                // its no-more state instead of requesting a page.
                if (mIsloadMore) {
                    indexPage++;
                    mOrderPresenter.loadMore("3", indexPage);
                    rvOrder.loadMoreComplete();
                } else {
                    rvOrder.setNoMore(true);
                }
            }

        }, 1000);
    }
}
