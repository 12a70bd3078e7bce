package com.fentedor.medidoctorcbd.activity;

import android.content.Context;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.util.BasePresenter;

/**
 * Start-up state for the splash screen: whether the guide was shown (the same "first_install"
 * flag the current start screen keeps), whether a doctor is signed in, and the doctor's role.
 */
final class UserSession {

    private UserSession() {
    }

    private static Context context() {
        return DoctorApplication.getAppContext();
    }

    static boolean isGuideShown() {
        return (boolean) SharedPrefUtils.readTempData(context(), "first_install", false);
    }

    static void setGuideShown(boolean shown) {
        SharedPrefUtils.saveTempData(context(), "first_install", shown);
    }

    static boolean isLoggedIn() {
        return new BasePresenter(context()).isLoggedIn();
    }

    /**
     * The doctor type stored at login: 1 general practitioner, others specialists.
     */
    static int getRole() {
        return (int) SharedPrefUtils.readTempData(context(), "DoctorType", 0);
    }
}
