package com.fentedor.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fentedor.chat.common.IMChatSDKManager;

/**
 * Short toasts for the IM helper, shown with the context given to IMChatSDKManager.init. Safe to
 * call from any thread.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    /**
     * Shows message briefly; does nothing for an empty message or before IMChatSDKManager.init.
     */
    public static void showMessage(final String message) {
        final Context context = IMChatSDKManager.getInstance().getContext();
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
