/*
 * Chooses the server base URL on each call: a non-empty value from shared preferences overrides
 * the default that the nested BaseUrl class returns.
 */
package com.fentedor.medidoctorcbd.common.config;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;

public class UrlConfig {

    /**
     * A base URL stored under "base_url" (the host picker's setting) wins over the built-in one.
     */
    public static String getBaseUrl() {
        // Read again on every call with nothing cached, so a newly stored value applies on the
        // next call.
        String baseUrl = getSystemCacheUrl();
        // Both null and the empty string, which is the default passed to the preference read, fall
        // back to the built-in URL.
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = BaseUrl.getBaseUrl();
        }
        return baseUrl;
    }

    public static String getSystemCacheUrl() {
        String tempUrlStr = (String) SharedPrefUtils.readTempData(DoctorApplication.getmContext(), "base_url", "");
        return tempUrlStr;
    }

    private static class BaseUrl {
        private static final String BASE_URL_P3 = "https://p3.service.example";

        private static final String BASE_URL_M2 = "https://m2.service.example";
        private static final String BASE_URL_214 = "http://192.168.10.214";
        private static final String BASE_URL_TEST = "http://192.168.10.214:8055";

        /**
         * Fallback host; returning a different constant here changes the default for every caller
         * of getBaseUrl.
         */
        public static String getBaseUrl() {
            return BASE_URL_M2;
        }
    }
}
