package com.fentedor.medidoctorcbd.activity;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.utils.SharedPreferencesUtils;

/**
 * Small stored values of the older screens: the search history (in the older preference file),
 * the signed-in member's id and the "came from the wallet" mark.
 */
final class LocalPrefs {

    private LocalPrefs() {
    }

    private static SharedPreferencesUtils prefs() {
        return new SharedPreferencesUtils(DoctorApplication.getAppContext());
    }

    static String getSearchHistory() {
        return prefs().getSearchHistory();
    }

    static void saveSearchHistory(String history) {
        prefs().saveSearchHistory(history);
    }

    /**
     * The member id stored at login, "" before login.
     */
    static String getUserId() {
        return String.valueOf(SharedPrefUtils.readTempData(DoctorApplication.getAppContext(), "MemberId", ""));
    }

    /**
     * Marks that the bank-card screen was opened from the wallet.
     */
    static void setFromPurse(boolean fromPurse) {
        SharedPrefUtils.saveTempData(DoctorApplication.getAppContext(), "from_purse", fromPurse);
    }
}
