/*
 * Runs tasks passed to doAsync on one fixed pool of 15 threads created at class load and shared by
 * all callers; nothing here shuts it down.
 */
package com.fentedor.medidoctorcbd.view.photoview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {
    private static final int THREAD_NUMBER = 15;
    private static ExecutorService threadPool;

    static {
        threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);
    }

    public static void doAsync(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
