/*
 * Loads paged order lists through MyOrderModel, either the user's own orders or those of a given
 * doctor. A refresh clears the accumulated list and requests page 1, while loadMore requests the
 * given page without clearing. The presenter registers itself with the view in the constructor,
 * and start() must run before any load.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.order.contract.MyOrderContract;
import com.fentedor.medidoctorcbd.ui.order.model.MyOrderModel;

import java.util.ArrayList;

public class MyOrderPresenter implements MyOrderContract.presenter, MyOrderContract.onGetMyOrderListener {

    private MyOrderContract.view mView;
    private Context mContext;
    private MyOrderModel mOrderModel;
    /**
     * Holds every item loaded since the last refresh. It only decides whether the empty state
     * shows; the view receives each page as it arrives.
     */
    private ArrayList<OrderBean> tempOrderList = new ArrayList<>();

    public MyOrderPresenter(MyOrderContract.view orderView, Context mContext) {
        this.mView = orderView;
        this.mContext = mContext;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mOrderModel = new MyOrderModel(this);
    }

    @Override
    public void refresh(String orderStatus) {
        tempOrderList.clear();
        mOrderModel.getMyOrderList(orderStatus, 1);
    }

    @Override
    public void loadMore(String orderStatus, int indexPage) {
        mOrderModel.getMyOrderList(orderStatus, indexPage);
    }

    @Override
    public void refresh(String orderStatus, String doctorId) {
        tempOrderList.clear();
        mOrderModel.getDocOrderList(orderStatus, 1, doctorId);
    }

    @Override
    public void loadMore(String orderStatus, int indexPage, String doctorId) {
        mOrderModel.getDocOrderList(orderStatus, indexPage, doctorId);
    }

    @Override
    public void onGetOrderList(ArrayList<OrderBean> orderList, boolean isloadMore) {
        if (orderList != null) {
            tempOrderList.addAll(orderList);
        }
        // The empty state shows only when no page loaded since the last refresh has any items.
        if (tempOrderList.size() == 0) {
            mView.showNoOrderList();
            mView.showEmpty(mContext.getResources().getString(R.string.no_order));
        } else {
            // Only the newly received page is passed on. Example: after a refresh returned 10
            // orders, a loadMore returning null still takes this branch, with an empty page and
            // isloadMore true.
            mView.showOrderList(orderList != null ? orderList : new ArrayList<OrderBean>(), isloadMore);
        }
    }


}
