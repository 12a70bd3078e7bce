/*
 * Sits between NotificationDetailActivity and NotificationDetailModel. start creates the model
 * with this presenter as listener, and initData forwards the id to it, so start must run first.
 * Non-null results go to the view's showRecordData. The loading calls are passed to the view with
 * an empty message, and failures are dropped.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.NotificationDetailBean;

public class NotificationDetailPresent implements NotificationDetailContract.present,NotificationDetailContract.getRecordListListern{
    private NotificationDetailContract.view view;
    private Context context;
    private NotificationDetailModel model;

    /**
     * Context comes first here, while RecordDetailsPresent takes the view first.
     */
    public NotificationDetailPresent(Context context, NotificationDetailContract.view view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
        model = new NotificationDetailModel(this);
    }

    @Override
    public void onGetDataSuccess(NotificationDetailBean recordDetailsBean) {
        // The model already skips null beans, so this check is a second guard before the view
        // dereferences the result.
        if(recordDetailsBean != null){
            view.showRecordData(recordDetailsBean);
        }
    }

    @Override
    public void onGetDataFail() {

    }

    @Override
    public void showLoading() {
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    @Override
    public void initData(String id) {
        model.getRecordData(id);
    }
}
