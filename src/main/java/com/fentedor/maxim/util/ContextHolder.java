package com.fentedor.maxim.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Gives library code that is called without a Context (the cookie store, device ids) the
 * application context. It is taken from the first Context handed to the library, or else from
 * the running process's Application.
 */
public final class ContextHolder {

    private static volatile Context sContext;

    private ContextHolder() {
    }

    /**
     * Remembers the application context of ctx, if none is known yet.
     */
    public static void set(Context ctx) {
        if (sContext == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            sContext = app != null ? app : ctx;
        }
    }

    /**
     * The application context, or null when no Application is running.
     */
    @SuppressLint("PrivateApi")
    public static Context get() {
        if (sContext == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method current = activityThread.getMethod("currentApplication");
                Application app = (Application) current.invoke(null);
                if (app != null) {
                    sContext = app;
                }
            } catch (Exception ignored) {
                // no running application
            }
        }
        return sContext;
    }
}
