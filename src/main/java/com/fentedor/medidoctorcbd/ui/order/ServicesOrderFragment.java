/*
 * Lists orders in a pull-to-refresh, load-more recycler view, always requesting with the argument
 * "2". The presenter is never created here and arrives only through setPresenter. Pages come back
 * through showOrderList, which either replaces or appends depending on the isRefresh flag set by
 * the caller. An RxBus event with tag "103" also forces a reload from page 1, so the fragment
 * registers in initView and unregisters in onDestroy.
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

public class ServicesOrderFragment extends BaseFragment implements MyOrderContract.view, XRecyclerView.LoadingListener {
    private MyOrderContract.presenter mOrderPresenter;
    private XRecyclerView rvOrder;
    private MyOrderAdapter orderAdapter;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<OrderBean> mOrderList = new ArrayList<>();
    /**
     * Reset to 1 on any refresh and incremented just before each load-more request.
     */
    private int indexPage = 1;
    /**
     * mIsloadMore holds the last page's "more available" answer; isRefresh tells the next
     * showOrderList to replace the list rather than append.
     */
    private boolean mIsloadMore, isRefresh;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.order_list_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        rvOrder = view.findViewById(R.id.rvOrder);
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
        // Without a presenter set before this point there is no first load; when there is one,
        // isRefresh is still false, so the results are appended to the empty list.
        if (mOrderPresenter != null) {
            mOrderPresenter.refresh("2");
        }
    }

    @Override
    protected View getTargetView() {
        return rvOrder;
    }

    @Override
    public void showOrderList(ArrayList<OrderBean> list, boolean isLoadMore) {
        this.mIsloadMore = isLoadMore;

        // For example, a first page of 10 followed by a load-more of 10 gives 20 rows, and a pull
        // refresh then returning 10 brings it back to 10.
        if (isRefresh) {
            isRefresh = false;
            mOrderList.clear();
            mOrderList.addAll(list);
        } else {
            mOrderList.addAll(list);
        }
        // Calls the base class's two-state overload to hide any empty view shown earlier.
        showEmpty(false);
        orderAdapter.notifyDataSetChanged();
    }

    @Subscribe(
            tags = {
                    @Tag("103")
            }
    )

    public void onEventPost(ChangedEvent serviceInfor) {
        // Only a change flagged true triggers a reload; this reuses the same reset-and-refresh
        // path as a pull refresh.
        if (serviceInfor.isChange()) {
            indexPage = 1;
            isRefresh = true;
            mOrderPresenter.refresh("2");
        }
    }

    @Override
    public void showNoOrderList() {
        mOrderList.clear();
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(MyOrderContract.presenter presenter) {
        this.mOrderPresenter = presenter;
    }

    @Override
    public void showLoading(String loading) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showEmpty(String empty) {
        showEmpty(true, empty, R.drawable.ic_no_order_hint_svg);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onRecRefresh() {
        // After a 1000 ms delay the request is issued, and the spinner is closed right after
        // issuing it, not when the data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                indexPage = 1;
                isRefresh = true;
                mOrderPresenter.refresh("2");
                rvOrder.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, page 1 with more available moves to page 2 and requests it; once
                // the last answer said no more, the list is marked as ended and the index stays
                // put.
                if (mIsloadMore) {
                    indexPage++;
                    mOrderPresenter.loadMore("2", indexPage);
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
