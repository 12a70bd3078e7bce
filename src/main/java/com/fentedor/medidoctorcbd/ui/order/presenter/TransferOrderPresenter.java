/*
 * Lists doctor team groups and transfers an order to a chosen doctor through a model that start()
 * creates. The model reports back through the listener methods, which either fill the view or show
 * an empty or success state. The doctor list is requested only when the network is available.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.content.Context;

import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.bean.DoctorTeamGroupBean;
import com.fentedor.medidoctorcbd.ui.order.contract.TransferOrderContract;
import com.fentedor.medidoctorcbd.ui.order.model.TransferOrderModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class TransferOrderPresenter implements TransferOrderContract.presenter, TransferOrderContract.TransferOrderListener {
    private Context mContext;
    private TransferOrderContract.view mView;
    private TransferOrderModel mModel;

    public TransferOrderPresenter(Context context, TransferOrderContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mModel = new TransferOrderModel(this);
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
    public void getDoctorList() {
        // When offline, no request is made and the view shows its network error instead.
        if (NetWorkUtil.isAvailable(mContext)) {
            mModel.getDoctorList();
        } else {
            mView.showNetError();
        }
    }

    @Override
    public void transferOrder(String orderId, String doctorNo) {
        mModel.transferOrder(orderId, doctorNo);
    }

    @Override
    public void onGetDoctorList(List<DoctorTeamGroupBean> doctorGroupBeen) {
        // A null list and an empty list both lead to the same empty-state message.
        if (doctorGroupBeen != null && !doctorGroupBeen.isEmpty()) {
            mView.showDoctorList(doctorGroupBeen);
        } else {
            mView.showEmpty("暂无医生");
        }
    }

    @Override
    public void onGetTransferOrderSuccess() {
        // The success toast is shown before the view reacts to the transfer.
        ToastUtil.showCustomMessage("转单成功");
        mView.showTransferOrderSuccess();
    }
}
