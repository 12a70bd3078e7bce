package com.fentedor.medidoctorcbd.jsbridge;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs bridge work on the main thread: JS callbacks must reach the WebView from the UI thread.
 */
public class AsyncTaskExecutor {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AsyncTaskExecutor() {
    }

    /**
     * True when the caller runs on the main (UI) thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts the task to the main thread; it runs after the current UI work.
     */
    public static void runOnMainThread(Runnable task) {
        if (task != null) {
            MAIN_HANDLER.post(task);
        }
    }
}
