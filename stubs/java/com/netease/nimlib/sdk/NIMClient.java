/* Stand-in for NetEase NIM (com.netease.nimlib): no NIM server, app key or media engine can be had here, so calls connect to no one. */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NIM's entry point: the sign-in state of this process and its services. Sign-in with a non-empty
 * account and token succeeds; status changes reach the online-status observers on the main looper.
 */
public class NIMClient {

    /**
     * NIM's answer to a sign-in with an empty account or token.
     */
    private static final int CODE_WRONG_ACCOUNT = 302;

    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static volatile StatusCode status = StatusCode.UNLOGIN;

    /**
     * Starts NIM for this process; with an account and token from an earlier sign-in it signs in
     * again by itself.
     */
    public static void init(Context context, LoginInfo autoLogin, SDKOptions options) {
        statusObservers.clear();
        status = StatusCode.UNLOGIN;
        if (autoLogin != null && autoLogin.isValid()) {
            setStatus(StatusCode.LOGINED);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(Services.INSTANCE);
    }

    public static StatusCode getStatus() {
        return status;
    }

    /**
     * The connection's status changes and every online-status observer hears it. Sign-in and
     * sign-out set it; NIM's server, which a test stands for, may report KICK_BY_OTHER_CLIENT
     * (another device signed in with this account).
     */
    public static void setStatus(final StatusCode code) {
        status = code;
        for (final Observer<StatusCode> observer : statusObservers) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(code);
                }
            });
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Services implements AuthService, AuthServiceObserver, MsgService {

        static final Services INSTANCE = new Services();

        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            final boolean valid = info != null && info.isValid();
            if (valid) {
                setStatus(StatusCode.LOGINED);
            }
            return new InvocationFuture<LoginInfo>() {
                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            if (valid) {
                                callback.onSuccess(info);
                            } else {
                                callback.onFailed(CODE_WRONG_ACCOUNT);
                            }
                        }
                    });
                }
            };
        }

        @Override
        public void logout() {
            setStatus(StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (register) {
                statusObservers.add(observer);
            } else {
                statusObservers.remove(observer);
            }
        }

        /**
         * Accepted; there is no other client to deliver it to.
         */
        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            return new InvocationFuture<Void>() {
                @Override
                public void setCallback(RequestCallback<Void> callback) {
                    callback.onSuccess(null);
                }
            };
        }
    }
}
