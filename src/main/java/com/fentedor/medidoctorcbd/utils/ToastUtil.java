/*
 * Shows toast messages from any thread by posting the work to a main-looper Handler. Plain
 * messages share one lazily created CustomToast kept in a static field, so a new message reuses
 * that toast instead of stacking another. showCustomMessage instead builds a new centered Toast
 * from a custom layout on each call. synObj guards the shared toast while it is created and
 * updated.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;

import common.toast.CustomToast;

/**
 * 显示toast提示工具
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so toast work runs on the UI thread whatever thread calls
     * showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static CustomToast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        // 1000 is passed straight to CustomToast.setDuration, unlike the int overload, which
        // passes Toast.LENGTH_SHORT.
        showMessage(msg, 1000);
    }

    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final CharSequence msg, final int len) {
        // Null or empty text is dropped before anything is posted; the resource-id overloads have
        // no such check.
        if (msg == null || msg.equals("")) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    // The first call creates the shared toast; later calls only change its message
                    // and duration before showing it again.
                    if (toast == null) {
                        toast = createToast();
                    }
                    toast.setMessgae(msg);
                    toast.setDuration(len);
                    toast.show();
                }
            }
        });
    }

    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    if (toast == null) {
                        toast = createToast();
                    }
                    toast.setMessgae(msg);
                    toast.setDuration(len);
                    toast.show();
                }
            }
        });
    }

    /**
     * 显示定制的Toast
     */
    public static void showCustomMessage(final String message) {
        if (message == null || message.equals("")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final View view = LayoutInflater.from(DoctorApplication.getmContext()).inflate(R.layout.view_custom_toast, null);
                final TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                tvMessage.setText(message);
                // A new Toast on each call, not the shared one, so cancel() has no effect on it.
                final Toast toast = new Toast(DoctorApplication.getmContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                synchronized (synObj) {
                    toast.show();
                }
            }
        });

    }

    public static CustomToast createToast() {
        Context context = DoctorApplication.getmContext();
        // Assigns the static field as well as returning it, so a direct call replaces the shared
        // toast.
        toast = new CustomToast(context);
        toast.setBackgroundColor(R.color.bg_toast);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        return toast;
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
