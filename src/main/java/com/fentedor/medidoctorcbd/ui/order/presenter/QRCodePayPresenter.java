/*
 * Shows QR payment links for an order and polls the payment status while the device is online.
 * getPayIsSuccess subscribes to connectivity changes, and each change starts or stops a timer that
 * asks the model whether the order is paid. The timer and the connectivity listener are kept in
 * two fields, and stopInterval and unSunbscribe release them. On payment success both are stopped,
 * an event is posted on RxBus and the view shows the paid status. start() must run first because
 * it creates the model.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import android.content.Context;

import com.fentedor.maxim.reactivenetwork.ReactiveNetwork;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.event.FinishProNoPayEvent;
import com.fentedor.medidoctorcbd.ui.order.contract.QRCodePayContract;
import com.fentedor.medidoctorcbd.ui.order.model.QRCodePayModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QRCodePayPresenter implements QRCodePayContract.onQRCodePayListener, QRCodePayContract.presenter {
    private QRCodePayContract.view mView;
    private Context mContext;
    private QRCodePayModel mPayModel;
    /**
     * This is the polling timer. It is replaced only when it is null or already unsubscribed.
     */
    private Subscription subscribeAuto;
    /**
     * Holds the connectivity listener created by listeningNetWork, and it is released by
     * unSunbscribe.
     */
    private Subscription internetConnectivitySubscription;

    public QRCodePayPresenter(Context context, QRCodePayContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mPayModel = new QRCodePayModel(this);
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
    public void getPayQrCodeLink(String orderId) {
        mPayModel.getOrderQrCode(orderId);
    }

    @Override
    public void getPayIsSuccess(String orderId, long timeInterval) {
        listeningNetWork(orderId, timeInterval);
    }

    @Override
    public void stopInterval() {
        if (subscribeAuto != null && !subscribeAuto.isUnsubscribed()) {
            subscribeAuto.unsubscribe();
        }
    }

    @Override
    public void unSunbscribe() {
        if (internetConnectivitySubscription != null) {
            safelyUnsubscribe(internetConnectivitySubscription);
        }
    }

    private void safelyUnsubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            // Null or already released subscriptions are skipped, so it is fine to call this more
            // than once.
            if ( subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void onPaySuccess(String orderCode) {
        // Polling and connectivity listening are stopped first, so no further payment checks run
        // after success.
        stopInterval();
        unSunbscribe();
        FinishProNoPayEvent finishNoPayEvent = new FinishProNoPayEvent();
        finishNoPayEvent.isPaySuccess = true;
        RxBus.getDefault().post("1027", finishNoPayEvent);
        mView.showOrderStatus(true, orderCode);
    }

    @Override
    public void onGetQrCodeLink(String wxQrLink, String zfbQrLink) {
        // Both links must be present, and if either is empty the view is not updated at all.
        if (StringUtil.isEmpty(wxQrLink) || StringUtil.isEmpty(zfbQrLink)) {
            return;
        }
        mView.showQrCode(wxQrLink, zfbQrLink);
    }

    private void startInterval(final String orderId, final long timeInterval) {
        // The guard keeps a second timer from starting when connectivity reports "connected" again
        // while polling is still running.
        if (subscribeAuto == null || subscribeAuto.isUnsubscribed()) {
            // interval waits one full period before the first tick. For example, with 3000 the
            // first check runs after 3 s and then every 3 s. It ticks on RxJava's computation
            // scheduler, not the main thread.
            subscribeAuto = Observable.interval(timeInterval, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mPayModel.payIsSuccess(orderId);
                        }
                    });
        }
    }

    private void listeningNetWork(final String orderId, final long timeInterval) {
        // The connectivity checks run on the io scheduler, but results come to the main thread, so
        // start and stop of the timer happen there.
        internetConnectivitySubscription = ReactiveNetwork.getInstance()
                .observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(final Boolean isConnectedToInternet) {
                        if (isConnectedToInternet) {
                            startInterval(orderId, timeInterval);
                        } else {
                            stopInterval();
                        }
                    }
                });
    }
}
