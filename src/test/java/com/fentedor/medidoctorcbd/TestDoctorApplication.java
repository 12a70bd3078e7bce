package com.fentedor.medidoctorcbd;

import com.fentedor.maxim.util.SharedPrefUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import backend.BackendServer;

/**
 * Robolectric uses this in place of DoctorApplication: it starts the backend stand-in once and
 * stores its address as the "base_url" setting before the real start-up runs. Static state a
 * previous test left (screens on the activity stack, bus subscribers, cookies, the stand-in's
 * data) is dropped first, and the requests a test leaves running are ended after it
 * (see {@link Screens}).
 */
public class TestDoctorApplication extends DoctorApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        Screens.freshStart();
        try {
            if (BackendServer.getPort() <= 0) {
                // A fixed port ("backend.port") when free: QR codes in tests hold the stand-in's
                // address, and for a few port numbers zxing cannot read its own code back at the
                // test display's small size, so a random port made those tests fail now and then.
                try {
                    BackendServer.start(Integer.getInteger("backend.port", 0));
                } catch (java.net.BindException e) {
                    BackendServer.start(0);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SharedPrefUtils.saveTempData(this, "base_url", BackendServer.getBaseUrl());
        super.onCreate();
        ignoreStatisticsThreadErrors();
    }

    /**
     * The Baidu statistics jar's own background thread fails under Robolectric (it asks for the
     * UriGrantsManager service, which Robolectric lacks); handed to the app's crash handler, that
     * error would open the error report in whichever test happens to run at the time. Such errors
     * are printed instead; any other uncaught error still goes to the app's handler.
     */
    private static void ignoreStatisticsThreadErrors() {
        final Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            for (StackTraceElement frame : error.getStackTrace()) {
                if (frame.getClassName().startsWith("com.baidu.")) {
                    System.err.println("statistics thread error under Robolectric (ignored): " + error);
                    return;
                }
            }
            if (app != null) {
                app.uncaughtException(thread, error);
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Screens.endRequests();
    }
}
