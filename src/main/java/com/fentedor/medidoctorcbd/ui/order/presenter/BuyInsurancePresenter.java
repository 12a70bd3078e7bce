/*
 * Drives the insurance purchase step of accepting an order: it asks BuyInsuranceModel for the
 * insurance list and price, submits the order, and reacts to the model's callbacks. The list
 * response also supplies a reminder flag and tip messages, which are stored and shown once in a
 * dialog before the next submit. On a successful submit it either opens a checkout router or, when
 * nothing is left to pay, broadcasts change events and shows a success dialog. start() must run
 * before any request, and the context must be an Activity.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.ProCommitBean;
import com.fentedor.medidoctorcbd.bean.event.CloseActivityEvent;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;
import com.fentedor.medidoctorcbd.ui.order.OrderDetailActivity;
import com.fentedor.medidoctorcbd.ui.order.contract.BuyInsuranceContract;
import com.fentedor.medidoctorcbd.ui.order.model.BuyInsuranceModel;
import com.fentedor.medidoctorcbd.utils.ShowDialog;

import common.base.BaseAppManager;
import common.dialog.MaterialDialog;

import java.util.ArrayList;

public class BuyInsurancePresenter implements BuyInsuranceContract.BuyInsuranceListener, BuyInsuranceContract.presenter {

    private BuyInsuranceContract.view mView;
    private Context mContext;
    private BuyInsuranceModel mModel;
    /**
     * Set from each insurance list response and cleared by the first submit that shows the tip
     * dialog, so the dialog appears at most once per list load.
     */
    private boolean hasInsuranceRemind;
    private ArrayList<String> mInsuraceTipList;

    public BuyInsurancePresenter(Context mContext, BuyInsuranceContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new BuyInsuranceModel(this);
        mInsuraceTipList = new ArrayList<>();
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
    public void getInsuranceList(String abstractId) {
        mModel.getInsuranceList(abstractId);
    }

    @Override
    public void getInsurancePrice(final String mInsuranceId, final String abstractId) {
        mModel.getInsurancePrice(mInsuranceId, abstractId);
    }

    @Override
    public void submitOrder(final String mInsuranceId, final String abstractId, final String idCard) {
        if (hasInsuranceRemind) {
            // Clearing the flag before the dialog opens sends any later submit straight to the
            // model. Both buttons submit the order; the "不再提醒" (don't remind again) button first
            // calls notRemind on the model.
            hasInsuranceRemind = false;
            ShowDialog.showListIconDialog(mContext, mInsuraceTipList, "不再提醒", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mModel.notRemind();
                    mModel.submitOrder(mInsuranceId, abstractId, idCard);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mModel.submitOrder(mInsuranceId, abstractId, idCard);
                }
            });
        } else {
            mModel.submitOrder(mInsuranceId, abstractId, idCard);
        }

    }

    @Override
    public void onGetInsuranceList(ProCommitBean commitBean) {
        if(commitBean!=null){

            hasInsuranceRemind = commitBean.isHasInsuranceRemind();
            // The tip list is replaced rather than appended, so messages from an earlier response
            // never linger. The insurance list and ID card go to the view only when present and
            // non-empty.
            mInsuraceTipList.clear();
            if (commitBean.getInsuranceMessageList() != null){
                mInsuraceTipList.addAll(commitBean.getInsuranceMessageList());
            }
            if(commitBean.getInsuranceList()!=null&&!commitBean.getInsuranceList().isEmpty()){ //自费和保险列表
                mView.showInsuranceList(commitBean.getInsuranceList());
            }
            if(!StringUtil.isEmpty(commitBean.getIdCard())){
                mView.showIdCard(commitBean.getIdCard());
            }
        }

    }

    @Override
    public void onGetInsuranceAmount(String payAmount) {
        // Builds HTML for the view; for payAmount "120" the text reads as a grey "合计：" label
        // followed by "120元" in a rose colour.
        String mPayAmount = "<b><font color='#4A4A4A'>合计：</b><b><font color='#bf336a'>" + payAmount + "元</b>";
        mView.showInsuranceAmount(mPayAmount);
    }

    @Override
    public void onGetSuccess(String router, String orderId, boolean isNeedToPay) {
        if (isNeedToPay) {//跳转收银台
            Routers.open(mContext, router);
        } else {    //已完成支付
            // With nothing left to pay, the same ChangedEvent is posted under tags "102" and
            // "103", so subscribers on either tag refresh before the success dialog opens.
            ChangedEvent event = new ChangedEvent();
            event.setChange(true);
            RxBus.getDefault().post("102", event);
            RxBus.getDefault().post("103", event);
            showPaySuccessDialog(orderId);
        }


    }

    private void showPaySuccessDialog(final String orderId) {
        final MaterialDialog mustDialog = new MaterialDialog(mContext);
        mustDialog.setTitle("支付成功");
        mustDialog.setMessage("你已成功接单");
        // The dialog cannot be closed with back or an outside touch, so the user must pick one of
        // the two buttons, and each of them finishes this Activity.
        mustDialog.setCancelable(false);
        mustDialog.setCanceledOnTouchOutside(false);
        mustDialog.setNegativeButton(R.string.check_order, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mustDialog.dismiss();
                // Before the order detail screen opens with the order id as "abstractId", a
                // CloseActivityEvent is posted under tag "1031" for subscribers that close
                // themselves.
                CloseActivityEvent event = new CloseActivityEvent();
                event.setClose(true);
                RxBus.getDefault().post("1031",event);
                Bundle bundle = new Bundle();
                bundle.putString("abstractId", orderId);
                DataManager.getInstance(mContext).gotoActivity(OrderDetailActivity.class,bundle);
                ((Activity)mContext).finish();

            }
        });
        mustDialog.setPositiveButton(R.string.go_home, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mustDialog.dismiss();
                BaseAppManager.getInstance().clear((Activity)mContext);
                // The current Activity is handed to BaseAppManager.clear before the main screen
                // opens.
                DataManager.getInstance(mContext).gotoActivity(NewMainActivity.class);
                ((Activity)mContext).finish();
            }
        });
        mustDialog.show();

    }
}
