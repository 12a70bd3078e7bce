/*
 * Lists orders in a pull-to-refresh, pageable list, with every request sent to the presenter using
 * "1". The presenter delivers results through showOrderList, where isRefresh decides whether to
 * replace or append and isloadMore records whether another page exists. Pulling down reloads page
 * 1; scrolling to the end requests the next page. A change event on the bus tag "102" also reloads
 * page 1.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.MyOrderAdapter;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.base.BaseFragment;
import com.fentedor.medidoctorcbd.ui.order.contract.MyOrderContract;

import common.xrecyclerView.XRecyclerView;

import java.util.ArrayList;

public class MyOrderFragment extends BaseFragment implements MyOrderContract.view, XRecyclerView.LoadingListener {
    private XRecyclerView rvOrder;
    private MyOrderContract.presenter mOrderPresenter;
    private ArrayList<OrderBean> mOrderList = new ArrayList<>();
    /**
     * Set just before a reload so the next showOrderList replaces the list; the first load in
     * initData leaves it false and appends to the empty list.
     */
    private boolean isRefresh;
    private MyOrderAdapter orderAdapter;
    /**
     * Taken from the last response; when false, onLoadMore stops paging instead of requesting
     * another page.
     */
    private boolean mIsloadMore;
    /**
     * One-based page number: reset to 1 on each reload and increased before each load-more
     * request.
     */
    private int indexPage = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_list_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so bus events reach this fragment only
        // while it exists.
        RxBus.getDefault().register(this);
        rvOrder = view.findViewById(R.id.rvOrder);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setPullRefreshEnabled(true);
        rvOrder.setRefreshProgressStyle(17);
        rvOrder.setLoadingMoreProgressStyle(17);
        rvOrder.setLoadingListener(this);
    }

    @Override
    protected void initData() {

        // The adapter is given mOrderList itself, so changing the list and calling
        // notifyDataSetChanged updates the rows.
        orderAdapter = new MyOrderAdapter(getActivity(),dataManager,mOrderList);
        rvOrder.setAdapter(orderAdapter);

        // Without a presenter set by now, no first page is requested.
        if(mOrderPresenter != null){
            mOrderPresenter.refresh("1");
        }
    }

    @Override
    protected View getTargetView() {
        return rvOrder;
    }

    @Override
    public void showOrderList(ArrayList<OrderBean> orderList, boolean isloadMore) {
        mIsloadMore = isloadMore;
        // Example: page 1 gives 3 orders and load-more adds 2, so 5 rows show; a reload that
        // returns 4 then leaves 4 rows.
        if (isRefresh) {
            isRefresh = false;
            mOrderList.clear();
            mOrderList.addAll(orderList);
        } else {
            mOrderList.addAll(orderList);
        }
        // The empty hint is hidden whenever a result arrives, even an empty one.
        showEmpty(false);
        orderAdapter.notifyDataSetChanged();
    }

    @Subscribe(tags = {@Tag("102")})
    public void onEvent(ChangedEvent serviceInfor) {
        // Only events flagged as a change trigger a reload of page 1.
        if (serviceInfor.isChange()) {
            //刷新服务
            indexPage = 1;
            isRefresh = true;
            mOrderPresenter.refresh("1");
        }
    }

    @Override
    public void showNoOrderList() {
        // Clears the rows but does not show the empty hint, which comes only through
        // showEmpty(String).
        mOrderList.clear();
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(MyOrderContract.presenter presenter) {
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
        showEmpty(true,msg,R.drawable.ic_no_order_hint_svg);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRecRefresh() {

        // Waits one second, then requests page 1; refreshComplete ends the spinner as soon as the
        // request is issued, not when data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indexPage = 1;
                isRefresh = true;
                mOrderPresenter.refresh("1");
                rvOrder.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no more pages, the page number stays the same and setNoMore stops further
                // load-more calls.
                if (mIsloadMore) {
                    indexPage++;
                    mOrderPresenter.loadMore("1", indexPage);
                    rvOrder.loadMoreComplete();
                } else {
                    rvOrder.setNoMore(true);
                }
            }
        }, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
