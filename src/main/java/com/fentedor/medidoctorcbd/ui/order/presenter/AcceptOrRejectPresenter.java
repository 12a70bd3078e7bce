/*
 * Forwards accept, refuse and detail requests from the view to AcceptOrRejectModel, and turns the
 * model's callbacks into view updates, screen exits and navigation. The model is created in
 * start() with this presenter as its listener, so start() must run before any request method.
 * After an accept or a refusal it broadcasts a changed event so order lists reload, then closes
 * the hosting screen; the context passed in must therefore be an Activity.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.app.Activity;
import android.content.Context;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.AcceptOrRejectBean;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.ui.order.contract.AcceptOrRejectContract;
import com.fentedor.medidoctorcbd.ui.order.model.AcceptOrRejectModel;

public class AcceptOrRejectPresenter implements AcceptOrRejectContract.onAcceptOrRejectListener, AcceptOrRejectContract.presenter {

    private Context mContext;
    private AcceptOrRejectContract.view mView;
    private AcceptOrRejectModel mModel;

    public AcceptOrRejectPresenter(Context mContext, AcceptOrRejectContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new AcceptOrRejectModel(this);

    }

    @Override
    public void onOrderDetails(AcceptOrRejectBean orderBean) {
        mView.showOrderDetails(orderBean);
    }

    @Override
    public void onAcceptOrder(String orderId) {
        refreshOrderList();
        ((Activity)mContext).finish();
    }

    @Override
    public void onRefuseOrder() {
        refreshOrderList();
        ((Activity)mContext).finish();
    }

    @Override
    public void onGetAcceptRouter(String router) {
        if(!StringUtil.isEmpty(router)){
            if(router.contains("doctorOrderDetail")){
                ((Activity)mContext).finish();
                refreshOrderList();
            }
            Routers.open(mContext, router);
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

    @Override
    public void getOrderDetails(String orderId) {
        mModel.getOrderDetails(orderId);
    }

    @Override
    public void acceptOrder(String abstractId, String insuranceId) {
        mModel.acceptOrder(abstractId, insuranceId);
    }

    @Override
    public void acceptOrder(String abstractId) {
        mModel.acceptOrder(abstractId);
    }

    @Override
    public void refuseOrder(String abstractId, String reason) {
        mModel.refuseOrder(abstractId, reason);
    }

    /**
     * 刷新订单数据
     */
    private void refreshOrderList() {
        // Posts a ChangedEvent marked as changed under the RxBus tag "102". Subscribers to that
        // tag do the actual reload, not this class.
        ChangedEvent writeBean = new ChangedEvent();
        writeBean.setChange(true);
        RxBus.getDefault().post("102", writeBean);
    }

}
