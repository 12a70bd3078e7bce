package com.fentedor.medidoctorcbd;

import com.fentedor.maxim.util.SharedPrefUtils;

import backend.BackendServer;

/**
 * Robolectric uses this in place of DoctorApplication: it starts the backend stand-in once and
 * stores its address as the app's "base_url" setting before the real start-up runs. Static state a
 * previous test left (screens on the activity stack, bus subscribers) is dropped first.
 */
public class TestDoctorApplication extends DoctorApplication {

    @Override
    public void onCreate() {
        Screens.freshStart();
        try {
            if (BackendServer.getPort() <= 0) {
                BackendServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SharedPrefUtils.saveTempData(this, "base_url", BackendServer.getBaseUrl());
        super.onCreate();
    }
}
