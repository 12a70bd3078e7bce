/*
 * Offers one shared entry point for update checks. It acts as the view of UpdatePresenter and
 * relays loading events to an optional caller callback.
 */
package com.fentedor.medidoctorcbd.update;

import android.content.Context;

import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * 管理外部调用
 */

public class UpdateManager implements UpdateContract.view {

    private  static UpdateManager mInstance;

    private UpdateContract.presenter presenter;

    private UpdateCallback mUpdateCallback;

    private UpdateManager() {
        presenter = new UpdatePresenter(this);
        presenter.start();
    }

    public static UpdateManager getInstance(){
       // Created on the first call; the constructor builds and starts the presenter so that
       // checkUpdate can use its model at once.
       if (mInstance ==null){
           mInstance = new UpdateManager();
       }
       return mInstance;
    }

    /**
     * 检查更新
     * @param context
     */
    public void checkUpdate(Context context) {
        if (presenter!=null){
            MaxLog.d("TAG","start check app version");
            presenter.checkUpdate(context);
        }
    }

    public void checkUpdate(Context context,UpdateCallback updateCallback) {
        // The callback gets onStart when loading shows and onAfter when it hides, and is then
        // cleared, so it serves a single check.
        this.mUpdateCallback = updateCallback;
        checkUpdate(context);
    }

    @Override
    public void setPresenter(UpdateContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        if (mUpdateCallback!=null){
            mUpdateCallback.onStart();
        }
    }

    @Override
    public void hideLoading() {

        if (mUpdateCallback!=null){
            mUpdateCallback.onAfter();
            mUpdateCallback = null;
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showToast(String msg) {
        // Toasts appear only while a callback is registered, so a check started with
        // checkUpdate(context) alone shows none here.
        if (mUpdateCallback!=null){
            ToastUtil.showMessage(msg);
        }
    }

    public  interface UpdateCallback{

       void onStart();
       void onAfter();
    }
}
