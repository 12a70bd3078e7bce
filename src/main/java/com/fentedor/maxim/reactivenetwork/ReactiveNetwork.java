package com.fentedor.maxim.reactivenetwork;

import com.fentedor.maxim.util.ContextHolder;
import com.fentedor.maxim.util.NetWorkUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Observes whether the device has a connected network, checking at a fixed interval. Emits true
 * or false at once and then whenever the answer changes.
 */
public final class ReactiveNetwork {

    public static final int DEFAULT_INTERVAL_MS = 2000;

    private static volatile ReactiveNetwork sInstance;

    private ReactiveNetwork() {
    }

    public static ReactiveNetwork getInstance() {
        if (sInstance == null) {
            synchronized (ReactiveNetwork.class) {
                if (sInstance == null) {
                    sInstance = new ReactiveNetwork();
                }
            }
        }
        return sInstance;
    }

    /**
     * Checks the device's connectivity every 2 seconds; the checks run on the io scheduler.
     */
    public Observable<Boolean> observeInternetConnectivity() {
        return Observable.interval(0, DEFAULT_INTERVAL_MS, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return NetWorkUtil.isConnected(ContextHolder.get());
                    }
                })
                .distinctUntilChanged();
    }
}
