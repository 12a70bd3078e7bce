/* Stand-in for the hybrid WebView SDK (com.hybridsdk), which is not served: written from the app's call sites. */
package com.hybridsdk.core;

import android.content.Context;

import com.hybridsdk.utils.lIog.Logger;

/**
 * Global settings of the hybrid SDK (base URL of the web app, app name and version sent to
 * pages, application context) and the factory of registered actions.
 */
public class HybridManager {
    private static String sBaseUrl;
    private static String sAppName;
    private static String sVersion;
    private static Context sContext;

    public static void init(String baseUrl, String appName, String version) {
        sBaseUrl = baseUrl;
        sAppName = appName;
        sVersion = version;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static String getAppName() {
        return sAppName;
    }

    public static String getVersion() {
        return sVersion;
    }

    /** Keeps the application context of the given context. */
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /** A new instance of the action registered for name, or null when none is registered. */
    public static HybridAction createAction(String name) {
        Class<? extends HybridAction> clazz = HybridApiConfig.getActionClass(name);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            Logger.e("cannot create action " + name + ": " + e);
            return null;
        }
    }
}
