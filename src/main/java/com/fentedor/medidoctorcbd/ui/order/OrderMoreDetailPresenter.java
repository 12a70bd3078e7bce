/*
 * Connects the order-detail view to its model. The view asks for an order's detail by id, and the
 * model fetches it and reports back through this object's listener methods, which pass loading
 * state and results on to the view. start() must run before getOrderMoreDetail, because the model
 * is created only there.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.OrderMoreBean;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderMoreDetailContract;
import com.fentedor.medidoctorcbd.ui.order.model.OrderMoreDetailModel;

public class OrderMoreDetailPresenter implements OrderMoreDetailContract.onOrderMoreDetailListener, OrderMoreDetailContract.presenter {


    private Context mContext;
    private OrderMoreDetailModel  mOrderDetailModel;
    private OrderMoreDetailContract.view mView;


    public OrderMoreDetailPresenter(Context context,OrderMoreDetailContract.view view) {

        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {

        // The model gets this presenter as its listener, so its callbacks come back here.
        mOrderDetailModel = new OrderMoreDetailModel(this);

    }

    @Override
    public void getOrderMoreDetail(String orderId) {

        mOrderDetailModel.getOrderMoreDetail(orderId);
    }

    @Override
    public void onOrderMoreDetail(OrderMoreBean detailBean) {
        // A null result is dropped and the view is left as it was.
        if(detailBean != null ) {

            mView.showOrderMoreDetail(detailBean);
        }

    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }
}
