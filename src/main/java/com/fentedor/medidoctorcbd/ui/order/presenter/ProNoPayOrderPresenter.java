/*
 * Loads an unpaid order's detail and cancels it through a model that start() creates, and the
 * model reports back through the listener methods. Two separate fetch methods call different model
 * requests for an order id. A successful cancel asks order lists to refresh over RxBus and then
 * closes the activity.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.app.Activity;
import android.content.Context;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.ProOrderBean;
import com.fentedor.medidoctorcbd.ui.order.contract.ProNoPayOrderContract;
import com.fentedor.medidoctorcbd.ui.order.model.ProNoPayOrderModel;

public class ProNoPayOrderPresenter implements ProNoPayOrderContract.presenter, ProNoPayOrderContract.onProNoPayOrderListener {
    private Context mContext;
    private ProNoPayOrderContract.view mView;
    private ProNoPayOrderModel mNoPayModel;

    public ProNoPayOrderPresenter(Context context, ProNoPayOrderContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mNoPayModel = new ProNoPayOrderModel(this);
    }

    @Override
    public void getProNoPayOrder(String id) {
        mNoPayModel.getProNoPayOrderDetail(id);
    }

    @Override
    public void getNoPayOrder(String id) {
        mNoPayModel.getNoPayOrderDetail(id);
    }

    @Override
    public void cancelOrder(String orderId) {
        mNoPayModel.cancelOrder(orderId);
    }

    @Override
    public void onProNoPayOrderDetail(ProOrderBean orderBean) {
        // Null details are ignored. The view always receives true as the second argument here.
        if (orderBean != null) {
            mView.showProNoPayOrder(orderBean, true);
        }
    }

    @Override
    public void onCancelOrderSuccess() {
        // The refresh event is posted before the activity closes, so listeners get it even though
        // this screen is going away.
        refreshOrderList();
        ((Activity)mContext).finish();
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }

    /**
     * Posts a changed event under the tag shown, and subscribers to that tag receive it.
     */
    private void refreshOrderList() {
        ChangedEvent event = new ChangedEvent();
        event.setChange(true);
        RxBus.getDefault().post("102", event);
    }
}
