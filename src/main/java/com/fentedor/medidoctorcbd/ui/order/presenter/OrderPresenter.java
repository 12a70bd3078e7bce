/*
 * Passes order actions from the view (loading, accepting, refusing, finishing) to OrderModel and
 * relays the model's answers back to the view. start() creates the model, so it must run before
 * any action.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderContract;
import com.fentedor.medidoctorcbd.ui.order.model.OrderModel;

public class OrderPresenter implements OrderContract.presenter, OrderContract.onGetOrderListener {
    private OrderContract.view view;
    private Context mContext;
    private OrderModel model;

    public OrderPresenter(Context context, OrderContract.view mView) {
        this.mContext = context;
        this.view = mView;
    }

    @Override
    public void start() {
        model = new OrderModel(this);
    }

    @Override
    public void getOrderDetails(String abstractId) {
        model.getOrderDetails(abstractId);
    }

    @Override
    public void acceptOrder(String abstractId, String insuranceId) {
        model.acceptOrder(abstractId, insuranceId);
    }

    /**
     * The refusal reason is forwarded as given, with no check here.
     */
    @Override
    public void refuseOrder(String abstractId, String reason) {
        model.refuseOrder(abstractId, reason);

    }

    @Override
    public void finishOrder(String abstractId) {
        model.finishOrder(abstractId);
    }


    /**
     * Null beans are dropped for the show and accept results, while the refuse and finish results
     * carry no data and always reach the view.
     */
    @Override
    public void onGetShowOrder(OrderBean orderBean) {
        if (orderBean != null) {
            view.showOrder(orderBean);
        }
    }

    @Override
    public void onGetShowAcceptOrder(OrderBean orderBean) {
        if (orderBean != null) {
            view.showAcceptOrder(orderBean);
        }
    }

    @Override
    public void onGetShowRefuseOrder() {
        view.showRefuseOrder();
    }

    @Override
    public void onGetShowFinishOrder() {
        view.showFinishOrder();
    }

    /**
     * Loading requested by the model is shown with an empty message.
     */
    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

}
