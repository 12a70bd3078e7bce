/*
 * Loads the extended detail of one order through OrderMoreDetailModel and shows it on the view,
 * acting as the model's listener. start() must run before getOrderMoreDetail, because the model is
 * created there.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.OrderMoreBean;
import com.fentedor.medidoctorcbd.ui.order.contract.OrderMoreDetailContract;
import com.fentedor.medidoctorcbd.ui.order.model.OrderMoreDetailModel;

public class OrderMoreDetailPresenter implements OrderMoreDetailContract.onOrderMoreDetailListener,
                                             OrderMoreDetailContract.presenter {
    private OrderMoreDetailModel mOrderDetailModel;
    private Context mContext;
    private OrderMoreDetailContract.view mView;

    public OrderMoreDetailPresenter(Context mContext, OrderMoreDetailContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mOrderDetailModel = new OrderMoreDetailModel(this);
    }

    @Override
    public void getOrderMoreDetail(String orderId) {
        mOrderDetailModel.getOrderMoreDetail(orderId);
    }

    /**
     * A null result is dropped without telling the view, so the screen keeps whatever it showed
     * before.
     */
    @Override
    public void onOrderMoreDetail(OrderMoreBean detailBean) {
        if (detailBean != null) {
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
