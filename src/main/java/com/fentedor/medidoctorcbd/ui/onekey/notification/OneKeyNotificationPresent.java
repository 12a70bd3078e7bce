/*
 * Presenter that connects OneKeyNotificationActivity to OneKeyNotificationModel: view actions
 * become model requests, and model results become view calls. start must be called before getUrl
 * or saveNotificationData, because it creates the model.
 */
package com.fentedor.medidoctorcbd.ui.onekey.notification;

import android.content.Context;

import com.fentedor.medidoctorcbd.bean.EduRecordUrlBean;
import com.fentedor.medidoctorcbd.bean.OneKeyNotificationBean;

public class OneKeyNotificationPresent implements OneKeyNotificationContract.present ,OneKeyNotificationContract.getOneKeyNotificationListener{
    private OneKeyNotificationContract.view view;
    private Context context;
    private OneKeyNotificationModel model;

    public OneKeyNotificationPresent(Context context, OneKeyNotificationContract.view v) {
        this.context=context;
        this.view=v;
    }

    @Override
    public void start() {
        model=new OneKeyNotificationModel(this);
    }

    @Override
    public void onGetUrlSuccess(EduRecordUrlBean url) {
        if(url!=null)
        {
            view.setUrl(url);
        }
    }

    @Override
    public void onSaveNotificationDataSuccess() {
        // A successful save resets the form through the view's cleanData.
        view.cleanData();
    }

    @Override
    public void onFail() {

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
    public void getUrl() {
          model.getUrl();
    }

    @Override
    public void saveNotificationData(OneKeyNotificationBean bean) {
         // A null bean sends nothing and produces no callback.
         if(bean!=null)
         {
             model.saveOneKeyNotificationContent(bean);
         }
    }
}
