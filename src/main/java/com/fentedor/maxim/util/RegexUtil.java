package com.fentedor.maxim.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public final class RegexUtil {

    /** Mainland mobile numbers: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtil() {
    }

    /**
     * True when the text is an 11-digit mainland mobile number such as 13812345678.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
