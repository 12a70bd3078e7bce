package com.fentedor.medidoctorcbd.RxView;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Turns view clicks into an rx.Observable, so callers can throttle or debounce them.
 */
public final class RxView {

    private RxView() {
    }

    /**
     * Emits null on every click of view. The observable takes over the view's click listener
     * while subscribed and clears it on unsubscribe. Subscribe on the main thread.
     */
    public static Observable<Void> clicks(final View view) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                MainThreadSubscription.verifyMainThread();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(null);
                        }
                    }
                });
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        view.setOnClickListener(null);
                    }
                });
            }
        });
    }
}
