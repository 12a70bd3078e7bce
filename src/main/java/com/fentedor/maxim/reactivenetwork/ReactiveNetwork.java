package com.fentedor.maxim.reactivenetwork;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Observes whether the Internet can be reached, by opening a TCP connection to a well-known host
 * at a fixed interval. Emits true or false at once and then whenever the answer changes.
 */
public final class ReactiveNetwork {

    public static final String DEFAULT_HOST = "www.baidu.com";
    public static final int DEFAULT_PORT = 80;
    public static final int DEFAULT_INTERVAL_MS = 2000;
    public static final int DEFAULT_TIMEOUT_MS = 2000;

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
     * Checks www.baidu.com:80 every 2 seconds with a 2-second connect timeout.
     */
    public Observable<Boolean> observeInternetConnectivity() {
        return observeInternetConnectivity(0, DEFAULT_INTERVAL_MS, DEFAULT_HOST, DEFAULT_PORT, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Checks host:port every intervalMs after initialDelayMs; the checks run on the io scheduler.
     */
    public Observable<Boolean> observeInternetConnectivity(long initialDelayMs, long intervalMs,
                                                           final String host, final int port,
                                                           final int timeoutMs) {
        return Observable.interval(initialDelayMs, intervalMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return isReachable(host, port, timeoutMs);
                    }
                })
                .distinctUntilChanged();
    }

    private static boolean isReachable(String host, int port, int timeoutMs) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
